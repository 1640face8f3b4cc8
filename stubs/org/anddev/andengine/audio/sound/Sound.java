// Stand-in for AndEngine's Sound: keeps its playing state; no sound is played.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
