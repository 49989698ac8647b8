package com.zenlenix.sig.zoolife.managers;

import com.zenlenix.sig.engine.gl.managers.SIGTextureManager;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The <code>ZLTextureManager</code> manages the loading of required textures
 * <p>
 * The <code>ZLTextureManager</code> loads the game specific textures and
 * then the textures of the <code>SIGTextureManager</code>.
 * 
 */
public class ZLTextureManager extends SIGTextureManager {
	// ===========================================================
	// Fields
	// ===========================================================

	public TiledTextureRegion mCollectionAnimationTexture; /**
															 * Texture related
															 * to animation to
															 * collection
															 * popUp.
															 */
	public TextureRegion mFillerTransparentTxRgn; /**
												 * Texture required by spinning
												 * filler for now a default
												 * transparent texture
												 */

	// ===========================================================
	// Constructors
	// ===========================================================

	public ZLTextureManager(final SIGMainGameActivity pSigMain) {
		super(pSigMain);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void initializeAndLoadTextures() throws Exception {

		// Animation for the collection animation

		final Texture mCollectionAnimationBG = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA); // 256x64

		// Fill an empty transparent texture
		final Texture mTransTexture = new Texture(256, 64,
				TextureOptions.DEFAULT);

		// The asset base path applies to both asset loads below, so it has to be set first.
		TextureRegionFactory.setAssetBasePath("gfx/");

		// Cuts the 256 by 64 texture into 4 columns and 1 row, giving four 64 by 64 animation
		// frames.
		this.mCollectionAnimationTexture = TextureRegionFactory
				.createTiledFromAsset(mCollectionAnimationBG, this.mMain,
						"bg_sparkle.png", 0, 0, 4, 1);

		// Placed at the top left of its own texture, so it does not overlap the sparkle frames.
		this.mFillerTransparentTxRgn = TextureRegionFactory
				.createFromAsset(mTransTexture, this.mMain,
						"bg_exp_fill.png", 0, 0);

		// load the textures

		this.mMain.getEngine().getTextureManager()
				.loadTextures(mCollectionAnimationBG, mTransTexture);

		// Game textures are loaded before the ones of the parent manager.
		super.initializeAndLoadTextures();
	}

}
