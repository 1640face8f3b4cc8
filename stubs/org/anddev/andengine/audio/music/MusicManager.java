// Stand-in for AndEngine's MusicManager: the engine's music manager; no sound is played, so it holds nothing.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
