/* Stand-in for the Facebook Android SDK's DialogError: a failure of a Facebook dialog. */
package com.facebook.android;

public class DialogError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
