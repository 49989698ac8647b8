/*
 * Builds the two bold fonts used for HUD text and tutorial text and registers them with the
 * engine's font manager. initializeFonts reads the font textures from the activity's texture
 * manager, so those textures must exist before it runs. The public font fields stay null until it
 * has run.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.graphics.Color;
import android.graphics.Typeface;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.font.Font;

public class SIGFontManager{

	/*Private member variables*/
	private SIGMainGameActivity mMain;
	public Font mHudBgFont = null;
	
	public Font mHudTutorialFont = null;
	
	public String HUD_BG_FONT_COLOR = "#FFFFFF";
	public String HUD_BG_FONT_COLOR_BLACK = "#000000";
	public final int S_HUD_BG_FONT_COLOR_SIZE = 9;
	public final int M_HUD_BG_FONT_COLOR_SIZE = 12;
	public final Float TUTORIAL_HUD_BG_FONT_COLOR_SIZE = 13.5f;
	public final int L_HUD_BG_FONT_COLOR_SIZE = 22;
	
	/**
	 * Constructor to the Font Manager
	 */
	public SIGFontManager(SIGMainGameActivity pMain) {
		this.mMain = pMain;
	}

	/**
	 * This will Load the Fonts for the HUD and the tutorial.
	 * @throws Exception
	 */
	public void initializeFonts() throws Exception{
		// White at size 22 with antialiasing on; Color.parseColor turns #FFFFFF into opaque white.
		mHudBgFont = new Font(mMain.getSIGTextureMgr().mHudBgFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), L_HUD_BG_FONT_COLOR_SIZE, true, Color.parseColor(HUD_BG_FONT_COLOR));
		mMain.getEngine().getFontManager().loadFont(mHudBgFont);
		
		// The tutorial font is drawn on a second texture and is black at size 13.5.
		mHudTutorialFont = new Font(mMain.getSIGTextureMgr().mHudBgFontTexture2, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), TUTORIAL_HUD_BG_FONT_COLOR_SIZE, true, Color.parseColor(HUD_BG_FONT_COLOR_BLACK));
		mMain.getEngine().getFontManager().loadFont(mHudTutorialFont);										
	}
	
}
