// Stand-in for AndEngine (GLES1): a text shape, sized by its font (widest
// line by line height times lines). Nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends RectangularShape {

	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.updateText(pText);
	}

	public String getText() {
		return this.mText;
	}

	protected void updateText(final String pText) {
		this.mText = pText;
		final String[] lines = pText.split("\n", -1);
		float width = 0;
		for(final String line : lines) {
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		final float height = lines.length * this.mFont.getLineHeight();
		this.setWidth(width);
		this.setHeight(height);
		this.setScaleCenter(width / 2, height / 2);
		this.setRotationCenter(width / 2, height / 2);
	}

	static int getCharacterCount(final String pText) {
		return pText.replace("\n", "").length();
	}
}
