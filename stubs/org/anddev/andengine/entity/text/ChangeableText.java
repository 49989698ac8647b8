// Stand-in for AndEngine (GLES1): a text that can be changed, up to the
// number of characters given at creation; a longer text is cut and ends in "...".
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {

	private static final String ELLIPSIS = "...";

	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, getCharacterCount(pText));
	}

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mCharactersMaximum = pCharactersMaximum;
	}

	public void setText(final String pText) {
		if(getCharacterCount(pText) > this.mCharactersMaximum) {
			this.updateText(pText.substring(0, Math.max(0, this.mCharactersMaximum - ELLIPSIS.length())) + ELLIPSIS);
		} else {
			this.updateText(pText);
		}
	}
}
