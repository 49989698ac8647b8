package com.zenlenix.sig.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlenix.Gson.Parser.GsonBuilder;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time texts players read, and the unsynced-progress file. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTimesProgressTest {

	private SIGMainGameActivity mMain;

	@Before
	public void buildActivity() {
		mMain = Robolectric.buildActivity(SIGMainGameActivity.class).get();
	}

	@Test
	public void timesReadAsUnitsACountdownAndTheLargestUnit() {
		assertEquals("Collect 50 cash and 3 XP after every 1 day 1 hr 30 mins .", SIGMessages.getCoinsXpMsg(50, 3, 91800));
		assertEquals("Collect 50 cash and 3 XP after every 1 min 1 sec .", SIGMessages.getCoinsXpMsg(50, 3, 61));
		assertEquals("05:00", OutputFormatter.convertSecondsToTimerFormat(300));
		assertEquals("2 hrs", OutputFormatter.convertSecondsToHighestUnit(7500));
		assertEquals("0 secs", OutputFormatter.convertSecondsToHighestUnit(0));
	}

	@Test
	public void unsyncedProgressComesBackFromTheFileAsItWasSaved() {
		SycnableUserGamePerformance progress = new SycnableUserGamePerformance(null);
		progress.setUserId(7);
		progress.updateCoinsDelta(50);
		progress.expandMap(1, 2, -20);
		progress.setAttemptCount(2);

		DataReaderWriter.writeGameSyncDataInFile(mMain, progress);
		assertTrue(mMain.getFileStreamPath("GameData.dat").exists());
		SycnableUserGamePerformance readBack = DataReaderWriter.readGameSyncDataFromFile(mMain);

		GsonBuilder payload = new GsonBuilder().serializeNulls();
		assertEquals(payload.create().toJson(progress), payload.create().toJson(readBack));

		DataReaderWriter.removeGameProgressFile(mMain);
		assertFalse(mMain.getFileStreamPath("GameData.dat").exists());
	}
}
