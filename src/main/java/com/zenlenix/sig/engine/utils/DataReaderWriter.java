package com.zenlenix.sig.engine.utils;

import android.content.Context;

import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps progress that could not be synced in the app's private file GameData.dat; the next login
 * reads it and sends it to the server (SIGLogin.syncLastGame).
 */
public class DataReaderWriter {

	/**
	 * A relative name in the app's private files directory, shared by write, read and remove.
	 */
	private static final String GAME_PROGRESS_FILE = "GameData.dat";

	/**
	 * Replaces any earlier file. When the write fails the partial file is removed and the error
	 * only logged.
	 */
	public static void writeGameSyncDataInFile(SIGMainGameActivity pMain,
			SycnableUserGamePerformance pGamePerformance) {
		try {
			// MODE_PRIVATE truncates an existing file, so only the latest progress is kept.
			ObjectOutputStream oos = new ObjectOutputStream(pMain.openFileOutput(GAME_PROGRESS_FILE,
					Context.MODE_PRIVATE));
			try {
				oos.writeObject(pGamePerformance);
			} finally {
				// Closed in finally so the file is released even when writeObject throws; the
				// catch below then deletes the partial file.
				oos.close();
			}
		} catch (Exception ex) {
			SIGLogger.e(ex);
			removeGameProgressFile(pMain);
		}
	}

	/**
	 * Returns null when the file is missing or unreadable. The object read back has no activity
	 * (that field is transient).
	 */
	public static SycnableUserGamePerformance readGameSyncDataFromFile(SIGMainGameActivity pMain) {
		try {
			ObjectInputStream ois = new ObjectInputStream(pMain.openFileInput(GAME_PROGRESS_FILE));
			try {
				// A class change or a wrong type also lands in the catch and gives null.
				return (SycnableUserGamePerformance) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception ex) {
			SIGLogger.e(ex);
			return null;
		}
	}

	/**
	 * A progress object read back from the file calls this with no activity after its sync; the
	 * login that read it removes the file itself, so nothing is done then.
	 */
	public static void removeGameProgressFile(SIGMainGameActivity pMain) {
		if (pMain != null)
			pMain.deleteFile(GAME_PROGRESS_FILE);
	}
}
