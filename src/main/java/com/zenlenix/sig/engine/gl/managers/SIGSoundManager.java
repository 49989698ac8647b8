/*
 * Loads AndEngine Music objects for a looping background track and a one-shot collection sound,
 * and plays them according to the stored background-music preference. loadSounds must run first:
 * the other methods use the background track and catch and log any failure. toggleMusic keeps
 * playback, the HUD sound texture and the preference in step.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;

public class SIGSoundManager {
	private SIGMainGameActivity mMain;
	private Music mBackgrondMusic;
	private Music mCollectionSound;

	private final float MUSIC_VOLUME = 0.5f;

	public SIGSoundManager(SIGMainGameActivity pMain) {
		mMain = pMain;
	}

	public void loadSounds() throws IllegalStateException, IOException {

		// Asset names below are resolved relative to mfx/.
		MusicFactory.setAssetBasePath("mfx/");
		mBackgrondMusic = MusicFactory.createMusicFromAsset(mMain.getEngine()
				.getMusicManager(), mMain, "app_background.mp3");

		mBackgrondMusic.setVolume(MUSIC_VOLUME);
		mBackgrondMusic.setLooping(true);

	}

	public void playMusic() {
		try {
			if (mMain.getPreferenceManager().getBackGroundMusicStatus()) {
				mBackgrondMusic.play();
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}

	public void playCollectionMusic() {
		try {
			if (mBackgrondMusic.isPlaying()) {
				// The sound is created on first use and reused afterwards. It plays only while
				// background music is playing, so muting also silences it.
				if (mCollectionSound == null) {
					MusicFactory.setAssetBasePath("mfx/");
					mCollectionSound = MusicFactory.createMusicFromAsset(
							mMain.getEngine().getMusicManager(), mMain,
							"collection_sound.mp3");
					mCollectionSound.setVolume(MUSIC_VOLUME);
					mCollectionSound.setLooping(false);
				}
				mCollectionSound.play();
			}

		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}

	public void stopMusic() {
		try {
			mBackgrondMusic.stop();
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}

	public void pauseMusic() {
		try {
			// Pausing leaves the preference untouched, so resumeMusic can restore playback later
			// if music is enabled.
			if (mBackgrondMusic.isPlaying()) {
				mBackgrondMusic.pause();
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}

	public void resumeMusic() {
		try {
			if (mMain.getPreferenceManager().getBackGroundMusicStatus()) {
				mBackgrondMusic.resume();
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}

	public void toggleMusic() {
		try {

			// Chooses by the track's actual playing state, not the stored preference, then writes
			// the new state back.
			if (mBackgrondMusic.isPlaying()) {
				SIGFlurryInteg.logEvent("HUD - Sound Off Button");
				mBackgrondMusic.pause();
				mMain.getSIGHud().setSoundOffTexture();
				mMain.getPreferenceManager().setBackGroundMusicStatus(false);
			} else {
				SIGFlurryInteg.logEvent("HUD - Sound On Button");
				mBackgrondMusic.resume();
				mMain.getSIGHud().setSoundOnTexture();
				mMain.getPreferenceManager().setBackGroundMusicStatus(true);
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}
}
