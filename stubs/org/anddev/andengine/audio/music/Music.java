// Stand-in for AndEngine (GLES1): a piece of music played by a MediaPlayer.
package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class Music {

	private final MediaPlayer mMediaPlayer;

	Music(final MediaPlayer pMediaPlayer) {
		this.mMediaPlayer = pMediaPlayer;
	}

	public boolean isPlaying() {
		return this.mMediaPlayer.isPlaying();
	}

	public void play() {
		this.mMediaPlayer.start();
	}

	public void pause() {
		this.mMediaPlayer.pause();
	}

	public void resume() {
		this.mMediaPlayer.start();
	}

	public void stop() {
		this.mMediaPlayer.stop();
	}

	/**
	 * Loops by starting again at the end, posted after the player's own handling of it: the host's
	 * MediaPlayer (Robolectric's) schedules a looping player's next round twice at every end, so
	 * its work would double with each round.
	 */
	public void setLooping(final boolean pLooping) {
		// Replaces or clears any completion listener; AndEngine's setLooping leaves it alone.
		this.mMediaPlayer.setOnCompletionListener(!pLooping ? null : new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(final MediaPlayer pMediaPlayer) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						pMediaPlayer.start();
					}
				});
			}
		});
	}

	public void setVolume(final float pVolume) {
		this.mMediaPlayer.setVolume(pVolume, pVolume);
	}
}
