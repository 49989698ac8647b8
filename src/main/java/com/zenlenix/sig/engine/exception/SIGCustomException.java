package com.zenlenix.sig.engine.exception;

/**
 * A game exception that carries the error code which SIGMainGameActivity.getErrorMessage turns
 * into the text shown to the player.
 */
public class SIGCustomException extends SIGChainedException {
	private static final long serialVersionUID = -3165262742335174512L;
	/**
	 * 0 means no code; the one-argument constructor always sets it.
	 */
	private final int errorCode;

	public SIGCustomException(String message, Throwable cause, int errorCode) {
		// The code is kept apart from the message, which stays free text.
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * Carries no error code (0).
	 */
	public SIGCustomException(String message) {
		super(message);
		this.errorCode = 0;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
