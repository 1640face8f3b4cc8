// Stand-in for AndEngine's SoundManager: the engine's sound manager; no sound is played, so it holds nothing.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
