/*
 * Checks the texts that turn second counts into words: the collection message with every unit, the
 * mm:ss countdown and the single largest unit.
 */
package com.zenlenix.sig.engine.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time texts players read. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTimesProgressTest {

	@Test
	public void timesReadAsUnitsACountdownAndTheLargestUnit() {
		// 91800 s is 86400 (1 day) plus 5400 (1 hr 30 mins); the zero seconds are left out.
		assertEquals("Collect 50 cash and 3 XP after every 1 day 1 hr 30 mins .", SIGMessages.getCoinsXpMsg(50, 3, 91800));
		assertEquals("Collect 50 cash and 3 XP after every 1 min 1 sec .", SIGMessages.getCoinsXpMsg(50, 3, 61));
		assertEquals("05:00", OutputFormatter.convertSecondsToTimerFormat(300));
		// 7500 s is 2 h 5 min, shown as whole hours only.
		assertEquals("2 hrs", OutputFormatter.convertSecondsToHighestUnit(7500));
		assertEquals("0 secs", OutputFormatter.convertSecondsToHighestUnit(0));
	}
}
