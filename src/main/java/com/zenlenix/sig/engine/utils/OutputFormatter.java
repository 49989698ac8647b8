package com.zenlenix.sig.engine.utils;

import java.util.Locale;

/**
 * Turns a number of seconds into the time texts shown to the player.
 */
public class OutputFormatter {

	private static final int SECONDS_IN_MINUTE = 60;
	private static final int SECONDS_IN_HOUR = 60 * SECONDS_IN_MINUTE;
	private static final int SECONDS_IN_DAY = 24 * SECONDS_IN_HOUR;

	/**
	 * Every unit that is not zero, largest first: 90061 gives "1 day 1 hr 1 min 1 sec", 5400
	 * gives "1 hr 30 mins" and 0 gives "0 secs".
	 */
	public static String convertSecondsToDaysHoursMinsSecs(int seconds) {
		StringBuilder sb = new StringBuilder();
		appendUnit(sb, seconds / SECONDS_IN_DAY, "day");
		// For 90061: 90061 % 86400 = 3661, and 3661 / 3600 = 1 hr.
		appendUnit(sb, seconds % SECONDS_IN_DAY / SECONDS_IN_HOUR, "hr");
		// For 90061: 90061 % 3600 = 61, and 61 / 60 = 1 min.
		appendUnit(sb, seconds % SECONDS_IN_HOUR / SECONDS_IN_MINUTE, "min");
		appendUnit(sb, seconds % SECONDS_IN_MINUTE, "sec");
		// Empty only for 0 seconds, since any other value has some unit that is not zero.
		return sb.length() == 0 ? "0 secs" : sb.toString();
	}

	/**
	 * Minutes and seconds of a countdown, two digits each: 300 gives "05:00" and 59 gives
	 * "00:59". Minutes are not carried into hours, so the text stays this short.
	 */
	public static String convertSecondsToTimerFormat(int seconds) {
		// Locale.US keeps ASCII digits on any device. Minutes can pass two digits: 6000 gives
		// "100:00".
		return String.format(Locale.US, "%02d:%02d", seconds / SECONDS_IN_MINUTE, seconds % SECONDS_IN_MINUTE);
	}

	/**
	 * Only the largest whole unit, for texts followed by " ago": 7500 gives "2 hrs", 90 gives
	 * "1 min" and 0 gives "0 secs".
	 */
	public static String convertSecondsToHighestUnit(long seconds) {
		// Rounded down to whole units: 7500 / 3600 = 2.
		if (seconds >= SECONDS_IN_DAY)
			return unit(seconds / SECONDS_IN_DAY, "day");
		if (seconds >= SECONDS_IN_HOUR)
			return unit(seconds / SECONDS_IN_HOUR, "hr");
		if (seconds >= SECONDS_IN_MINUTE)
			return unit(seconds / SECONDS_IN_MINUTE, "min");
		return unit(seconds, "sec");
	}

	private static void appendUnit(StringBuilder sb, int count, String name) {
		if (count != 0) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(unit(count, name));
		}
	}

	private static String unit(long count, String name) {
		// Plural unless exactly 1, so 0 reads "0 secs".
		return count + " " + name + (count == 1 ? "" : "s");
	}
}
