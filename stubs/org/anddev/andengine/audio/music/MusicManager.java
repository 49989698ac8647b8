// Stand-in for AndEngine (GLES1): the music the engine has made, which the
// engine has only when its options ask for music.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {

	private final ArrayList<Music> mMusicManaged = new ArrayList<Music>();

	void add(final Music pMusic) {
		this.mMusicManaged.add(pMusic);
	}
}
