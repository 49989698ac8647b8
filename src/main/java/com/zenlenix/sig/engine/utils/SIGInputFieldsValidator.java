package com.zenlenix.sig.engine.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks the registration fields before they are sent; the fields come in trimmed.
 */
public class SIGInputFieldsValidator {

	/**
	 * Letters, digits, spaces, dots, underscores and hyphens, so the part of an email address
	 * before "@", which the form fills in as the name, passes.
	 */
	private static final Pattern NAME_PATTERN = Pattern.compile("[\\p{L}\\p{N} ._-]+");

	/**
	 * A shorter password is refused.
	 */
	private static final int MIN_PASSWORD_LENGTH = 6;

	public boolean validateName(String name) {
		// matches() needs the whole string to fit, and the pattern needs at least one character,
		// so an empty name fails.
		return NAME_PATTERN.matcher(name).matches();
	}

	public boolean validatePassword(String password) {
		// Counts UTF-16 chars, so one emoji counts as two.
		return password.length() >= MIN_PASSWORD_LENGTH;
	}

	public boolean validateEmailAddress(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
