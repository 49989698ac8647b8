// Stand-in for AndEngine (GLES1): sizes the render surface to the largest
// size of the given width-to-height ratio that fits the space its layout offers.
package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

public class RatioResolutionPolicy {

	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	/** Returns { width, height } for the given measure specs. */
	public int[] measure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		// Spec modes are ignored; AndEngine throws unless both are EXACTLY.
		final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);
		if(specHeight == 0 || (float) specWidth / specHeight < this.mRatio) {
			return new int[] { specWidth, Math.round(specWidth / this.mRatio) };
		}
		return new int[] { Math.round(specHeight * this.mRatio), specHeight };
	}
}
