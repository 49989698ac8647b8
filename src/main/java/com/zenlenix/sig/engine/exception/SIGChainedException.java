/*
 * Checked exception that keeps its own cause field. Whenever its trace is printed with a cause
 * set, it also logs the message, or a fallback text when the message is null, through SIGLogger,
 * and then prints the cause's trace.
 */
package com.zenlenix.sig.engine.exception;

import android.util.Log;

import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.PrintStream;
import java.io.PrintWriter;

public class SIGChainedException extends Exception {
	private static final long serialVersionUID = 7151993555444120967L;
	/**
	 * Separate from Throwable's own cause. Only the two-argument constructor sets it, and getCause
	 * returns it.
	 */
	private Throwable cause = null;

	public SIGChainedException() {
		super();
	}

	public SIGChainedException(String message) {
		super(message);
	}

	public SIGChainedException(String message, Throwable In_cause) {
		super(message);
		this.cause = In_cause;
		// Printing happens during construction, so each creation with a cause logs at once, before
		// the exception is thrown or caught.
		this.printStackTrace();
	}

	@Override
	public Throwable getCause() {
		return this.cause;
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
		if (cause != null) {
			if (getMessage() != null)
				SIGLogger.i(getMessage());
			else {
				Log.d("<CLException>", "");
				SIGLogger.i("Some error occured...");
			}
			cause.printStackTrace();
		}
	}

	@Override
	public void printStackTrace(PrintStream Ps) {
		super.printStackTrace(Ps);
		if (cause != null) {
			if (getMessage() != null)
				SIGLogger.i(getMessage());
			else {
				Log.d("<CLException>", "");
				SIGLogger.i("Some error occured...");
			}
			// The cause is printed with its no-argument printStackTrace, not to Ps.
			cause.printStackTrace();
		}
	}

	@Override
	public void printStackTrace(PrintWriter Pw) {
		super.printStackTrace(Pw);
		if (cause != null) {
			if (getMessage() != null)
				SIGLogger.i(getMessage());
			else {
				Log.d("<CLException>", "");
				SIGLogger.i("Some error occured...");
			}

			cause.printStackTrace();
		}

	}
}
