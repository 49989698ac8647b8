// Stand-in for AndEngine (GLES1): the device cannot do multi-touch.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {

	private static final long serialVersionUID = 1L;
}
