package com.zenlenix.sig.engine.constants;

/**
 * The Class CurrentJob.
 */
public class CurrentJob {

	/** The Constant COLLECT. */
	public static final int COLLECT = 1;

	/** The Constant MOVE. */
	public static final int MOVE = 2;

	/**
	 * Job codes must stay distinct; a new job needs an unused value.
	 */
	public static final int SELL = 3;

	public static final int TRAINING = 4;

	public static final int PLACEMENT = 5;
}
