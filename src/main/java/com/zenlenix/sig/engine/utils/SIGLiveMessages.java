/*
 * Shows short notices on a 550×32 strip that slides up from just below the camera's bottom edge,
 * holds, and slides back, using AndEngine entity modifiers. The constructor creates the strip with
 * a ChangeableText child and exposes it through getLiveMsgBg. showMessages swaps the text and,
 * unless a slide is running, registers a fresh sequence from getModifier, whose listener keeps
 * isModifierRunning in step with the animation.
 */
package com.zenlenix.sig.engine.utils;

import com.zenlenix.sig.engine.gl.managers.SIGScreenManager;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.modifier.IModifier;

public class SIGLiveMessages {

	private SIGMainGameActivity mMain;
	private Sprite liveMsgBg;
	private ChangeableText message;
	/**
	 * True from a sequence's start callback to its finish callback; it decides whether
	 * showMessages starts a new slide.
	 */
	private boolean isModifierRunning = false;
	private SequenceEntityModifier entityModifier;

	public SIGLiveMessages(SIGMainGameActivity pMain) {
		mMain = pMain;
		// Text capacity is fixed at 50 characters here.
		message = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "0", 50);
		setLiveMsgBg(new Sprite(0, SIGScreenManager.CAMERA_HEIGHT, 550, 32,
				mMain.getSIGTextureMgr().mLiveMessageBgTextureRgn));
		getLiveMsgBg().attachChild(message);

		entityModifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isModifierRunning = false;
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				isModifierRunning = true;
			}
		}, new MoveModifier(2, 0, 0, SIGScreenManager.CAMERA_HEIGHT, SIGScreenManager.CAMERA_HEIGHT - getLiveMsgBg().getHeight()),
				new DelayModifier(2), new MoveModifier(2, 0, 0, getLiveMsgBg().getY(), SIGScreenManager.CAMERA_HEIGHT));
	}

	public void showMessages(String message) {
		this.message.setText(message);
		// During a slide only the text changes, so repeated calls update the visible notice
		// without restarting the motion.
		if (!isModifierRunning) {
			getLiveMsgBg().registerEntityModifier(getModifier());
		}
	}

	private SequenceEntityModifier getModifier() {
		// Timing is 0.5 s up by the strip's height, a 5 s hold, then 0.5 s down. With height 32, y
		// goes from CAMERA_HEIGHT to CAMERA_HEIGHT − 32 and back, 6 s in all.
		entityModifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isModifierRunning = false;
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				isModifierRunning = true;
			}
		}, new MoveModifier(.5f, 0, 0, SIGScreenManager.CAMERA_HEIGHT, SIGScreenManager.CAMERA_HEIGHT - getLiveMsgBg().getHeight()),
				new DelayModifier(5), new MoveModifier(.5f, 0, 0, SIGScreenManager.CAMERA_HEIGHT - getLiveMsgBg().getHeight(),
						SIGScreenManager.CAMERA_HEIGHT));
		return entityModifier;
	}

	private void setLiveMsgBg(Sprite liveMsgBg) {
		this.liveMsgBg = liveMsgBg;
	}

	public Sprite getLiveMsgBg() {
		return liveMsgBg;
	}

	public boolean isModifierRunning() {
		return isModifierRunning;
	}

	public void setModifierRunning(boolean isModifierRunning) {
		this.isModifierRunning = isModifierRunning;
	}
}
