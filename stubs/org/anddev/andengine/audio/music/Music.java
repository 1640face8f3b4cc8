// Stand-in for AndEngine's Music: keeps its playing state; no sound is played.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
}
