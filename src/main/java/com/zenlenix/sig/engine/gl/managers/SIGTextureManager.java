/*
 * Builds the game's HUD and map graphics as GPU textures. Each image in the gfx asset folder gets
 * its own power-of-two Texture, with a single region placed at its top-left corner, and then every
 * texture goes to the engine's texture manager in one batch. The constructor only stores the
 * activity, and the public region fields are filled only when initializeAndLoadTextures runs. The
 * activity has two roles: it is the Context the asset loader reads images through, and it supplies
 * the engine whose texture manager uploads them.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds the result of one load pass in public fields. They stay null until
 * initializeAndLoadTextures runs, and a second call replaces every region and both font textures
 * with new ones on new textures.
 */
public class SIGTextureManager {
	/**
	 * Activity given at construction; it is the asset Context for every region and the route to
	 * the engine when loading.
	 */
	protected SIGMainGameActivity mMain;
	public TextureRegion mHudBgCameraTextureRgn;
	public TextureRegion mHudBgMoveTextureRgn;
	public TextureRegion mHudBgTutorialTextureRgn;
	public TextureRegion mHudBgSendGiftTextureRgn;
	public TextureRegion mHudBgRateTextureRgn;
	public TextureRegion mHudBgMessagesTextureRgn;
	public TextureRegion mHudBgCashTextureRgn;
	public TextureRegion mHudBgExpTextureRgn;
	public TextureRegion mHudBgLevelbarTextureRgn;
	public TextureRegion mHudBgEnergyTextureRgn;
	public TextureRegion mHudBgWeponsTextureRgn;
	public TextureRegion mHudBgMenuTextureRgn;
	public TextureRegion mHudBgHomeTextureRgn;
	public TextureRegion mHudBgHitListTextureRgn;
	public TextureRegion mHudBgWatchListTextureRgn;
	public TextureRegion mHudNeighbourBgMessageTextureRgn;
	public TextureRegion mHudBgSellTextureRgn;
	public TextureRegion mHudBgOkButtonTextureRgn;
	public TextureRegion mHudBgArrowTextureRgn;
	
	/**
	 * The two font textures are the only Texture objects kept in fields. The load method creates
	 * them and includes them in the upload but places no asset image on them.
	 */
	public Texture mHudBgFontTexture;
	public Texture mHudBgFontTexture2;
	public TextureRegion mHudBgLvlTextureRgn;
	public TextureRegion mHudBgPurchaseCoinsRgn;
	/**
	 * Tiled regions split one image into a grid of equal frames. The four corner pieces and the
	 * sound toggle are cut 2 columns by 1 row, giving two frames side by side.
	 */
	public TiledTextureRegion mHudBgLowerRightAngleTextureRgn;
	public TiledTextureRegion mHudBgLowerLeftAngleTextureRgn;
	public TiledTextureRegion mHudBgUperLeftAngleTextureRgn;
	public TiledTextureRegion mHudBgUperRightAngleTextureRgn;
	public TiledTextureRegion mHudBgSoundTextureRgn;
	/**
	 * Cut 3 columns by 2 rows, so it holds six frames, tile indices 0 to 5.
	 */
	public TiledTextureRegion mFactoryStatesTextureRgn;
	public TextureRegion mLiveMessageBgTextureRgn;
	public TiledTextureRegion mTickTxtrRgn;
	public TiledTextureRegion mCrossTxtrRgn;
	public TextureRegion mCrossTutorialTxtrRgn;
	public TiledTextureRegion mCashTxtrRgn;
	public TiledTextureRegion TempBuildingTexture;
	public TextureRegion mHudBgFightTextureRgn;
	public TextureRegion mMapTileTextureRgn;
	public TextureRegion mHudBgZoomInTextureRgn;
	public TextureRegion mHudBgZoomOutTextureRgn;
	
	
	public SIGTextureManager(SIGMainGameActivity pMain){
		mMain = pMain;
	}

	/**
	 * Creates the textures, attaches an asset region to each, then uploads them all. The base
	 * asset path must be set before the first asset lookup, and the regions are attached before
	 * the upload so that it includes their pixels. Any exception propagates to the caller, leaving
	 * fields assigned before the failure set and the rest unchanged.
	 */
	public void initializeAndLoadTextures() throws Exception{
		
		// Every texture has power-of-two sides (8 to 512), as OpenGL ES textures commonly require.
		// Each must be at least as large as the image placed at 0,0 on it; a 128x128 texture holds
		// an image up to 128x128. BILINEAR_PREMULTIPLYALPHA smooths scaling and multiplies alpha
		// into the color channels.
		Texture mHudBgCameraTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgTutorialTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgMoveTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgSellTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgArrowTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgOkButtonTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 64x32 fits the two side-by-side frames that the 2x1 tiled cuts below expect, each frame
		// up to 32x32.
		Texture mHudBgUperLeftAngleTexture = new Texture(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgUperRightAngleTexture = new Texture(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgLowerLeftAngleTexture = new Texture(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgLowerRightAngleTexture = new Texture(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgMessageTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgWeponsTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgLvlTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgMenuTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgHomeTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgSendGiftTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgRateTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgHitListTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgWatchListTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudNeighbourBgMessageTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgCashTexture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgExpTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Only 8 pixels wide, so bg_levelbar.png must be a narrow strip of at most 8x32.
		Texture mHudBgLvlBarTexture = new Texture(8, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgEnergyBarTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgSoundTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mHudBgPurchaseCoinsTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mLiveMessageBgTexture = new Texture(256, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 128x64 leaves room for the 2x1 tick cut below, two frames of up to 64x64 each.
		Texture mTickTexture = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mCrossTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mCrossTutorialTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mCashTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mFightBgTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 256x128 for the 3x2 factory-states sheet, so each frame can be at most about 85x64
		// (256/3 by 128/2).
		Texture mFactoryStatesBgTexture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Assigned to fields instead of locals, and uploaded with the others without any asset
		// drawn on them here.
		mHudBgFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHudBgFontTexture2 = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mMapTileTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mZoomInTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mZoomOutTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Sets a static prefix on the factory, so every asset name below resolves under gfx/.
		// Later factory calls elsewhere keep this prefix until it is set again, and it must run
		// before the first createFromAsset.
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		// Each call attaches the image as a source on its texture at 0,0 and returns a region
		// sized to the image. The region's width and height therefore come from the image file,
		// not from the texture size.
		mHudBgCameraTextureRgn = TextureRegionFactory.createFromAsset(mHudBgCameraTexture, mMain, "bg_camera.png", 0, 0);
		mHudBgTutorialTextureRgn = TextureRegionFactory.createFromAsset(mHudBgTutorialTexture, mMain, "bg_tutorial.png", 0, 0);
		mHudBgMoveTextureRgn = TextureRegionFactory.createFromAsset(mHudBgMoveTexture, mMain, "bg_move.png", 0, 0);
		mHudBgSellTextureRgn = TextureRegionFactory.createFromAsset(mHudBgSellTexture, mMain, "bg_sell.png", 0, 0);
		mHudBgOkButtonTextureRgn = TextureRegionFactory.createFromAsset(mHudBgOkButtonTexture, mMain, "bg_okbutton.png", 0, 0);
		mHudBgArrowTextureRgn = TextureRegionFactory.createFromAsset(mHudBgArrowTexture, mMain, "bg_arrow.png", 0, 0);
		// A tiled region divides the image into columns and rows, and tile width is image width
		// divided by columns. A 64-pixel-wide image with 2 columns gives two 32-pixel frames.
		mHudBgUperLeftAngleTextureRgn = TextureRegionFactory.createTiledFromAsset(mHudBgUperLeftAngleTexture, mMain, "bg_uper_left_angle.png", 0, 0, 2, 1);
		mHudBgUperRightAngleTextureRgn = TextureRegionFactory.createTiledFromAsset(mHudBgUperRightAngleTexture, mMain, "bg_uper_right_angle.png", 0, 0, 2, 1);
		mHudBgLowerLeftAngleTextureRgn = TextureRegionFactory.createTiledFromAsset(mHudBgLowerLeftAngleTexture, mMain, "bg_lower_left_angle.png", 0, 0, 2, 1);
		mHudBgLowerRightAngleTextureRgn = TextureRegionFactory.createTiledFromAsset(mHudBgLowerRightAngleTexture, mMain, "bg_lower_right_angle.png", 0, 0, 2, 1);
		mHudBgFightTextureRgn = TextureRegionFactory.createFromAsset(mFightBgTexture, mMain, "bg_fight.png", 0, 0);
		mHudBgMenuTextureRgn = TextureRegionFactory.createFromAsset(mHudBgMenuTexture, mMain, "bg_menu.png", 0, 0);
		mHudBgHomeTextureRgn = TextureRegionFactory.createFromAsset(mHudBgHomeTexture, mMain, "home_button.png", 0, 0);
		mHudBgSendGiftTextureRgn = TextureRegionFactory.createFromAsset(mHudBgSendGiftTexture, mMain, "bg_send_gift.png", 0, 0);
		mHudBgRateTextureRgn = TextureRegionFactory.createFromAsset(mHudBgRateTexture, mMain, "bg_rate.png", 0, 0);
		mHudBgHitListTextureRgn = TextureRegionFactory.createFromAsset(mHudBgHitListTexture, mMain, "bg_hit_list.png", 0, 0);
		mHudBgWatchListTextureRgn = TextureRegionFactory.createFromAsset(mHudBgWatchListTexture, mMain, "bg_watch_list.png", 0, 0);
		mHudNeighbourBgMessageTextureRgn = TextureRegionFactory.createFromAsset(mHudNeighbourBgMessageTexture, mMain, "bg_message_neighbour.png", 0, 0);
		mHudBgLevelbarTextureRgn = TextureRegionFactory.createFromAsset(mHudBgLvlBarTexture, mMain, "bg_levelbar.png", 0, 0);
		mHudBgExpTextureRgn = TextureRegionFactory.createFromAsset(mHudBgExpTexture, mMain, "bg_exp.png", 0, 0);
		mHudBgEnergyTextureRgn = TextureRegionFactory.createFromAsset(mHudBgEnergyBarTexture, mMain, "bg_energy.png", 0, 0);
		mHudBgMessagesTextureRgn = TextureRegionFactory.createFromAsset(mHudBgMessageTexture, mMain, "bg_message.png", 0, 0);
		mHudBgCashTextureRgn = TextureRegionFactory.createFromAsset(mHudBgCashTexture, mMain, "bg_cash.png", 0, 0);
		mHudBgLvlTextureRgn = TextureRegionFactory.createFromAsset(mHudBgLvlTexture, mMain, "bg_lvl.png", 0, 0);
		mHudBgPurchaseCoinsRgn = TextureRegionFactory.createFromAsset(mHudBgPurchaseCoinsTexture, mMain, "buy_coins.png", 0, 0);
		mLiveMessageBgTextureRgn = TextureRegionFactory.createFromAsset(mLiveMessageBgTexture, mMain, "live_msg_bg.png", 0, 0);
		mTickTxtrRgn = TextureRegionFactory.createTiledFromAsset(mTickTexture, mMain, "tick.png", 0, 0, 2, 1);
		// A 1x1 tiled region has one frame covering the whole image; it is still created tiled to
		// produce a TiledTextureRegion, matching the field's type.
		mCrossTxtrRgn = TextureRegionFactory.createTiledFromAsset(mCrossTexture, mMain, "cross.png", 0, 0, 1, 1);
		mCrossTutorialTxtrRgn = TextureRegionFactory.createFromAsset(mCrossTutorialTexture, mMain, "cross_tutorial.png", 0, 0);
		mCashTxtrRgn = TextureRegionFactory.createTiledFromAsset(mCashTexture, mMain, "cash.png", 0, 0, 1, 1);
		// Six frames from a 3x2 grid; for example, a 240x120 image gives 80x60 frames.
		mFactoryStatesTextureRgn = TextureRegionFactory.createTiledFromAsset(mFactoryStatesBgTexture, mMain, "factory_states.png", 0, 0, 3, 2);
		mHudBgWeponsTextureRgn = TextureRegionFactory.createFromAsset(mHudBgWeponsTexture, mMain, "bg_wepons.png", 0, 0);
		mHudBgSoundTextureRgn = TextureRegionFactory.createTiledFromAsset(mHudBgSoundTexture, mMain, "bg_sound.png", 0, 0, 2, 1);
		mMapTileTextureRgn = TextureRegionFactory.createFromAsset(mMapTileTexture, mMain, "map_tile.png", 0, 0);
		mHudBgZoomInTextureRgn = TextureRegionFactory.createFromAsset(mZoomInTexture, mMain, "bg_zoom_in.png", 0, 0);
		mHudBgZoomOutTextureRgn = TextureRegionFactory.createFromAsset(mZoomOutTexture, mMain, "bg_zoom_out.png", 0, 0);
		
		// Uploads everything in one call. The list names each of the 38 textures created above,
		// including the two font textures, and any texture left out would keep regions whose
		// pixels never reach the GPU.
		mMain.getEngine().getTextureManager().loadTextures(mHudBgCameraTexture,
				mHudBgUperLeftAngleTexture,
				mHudBgUperRightAngleTexture,
				mHudBgLowerLeftAngleTexture,
				mHudBgLowerRightAngleTexture,
				mHudBgMessageTexture,
				mHudBgLvlTexture,
				mHudBgWeponsTexture,
				mHudBgMenuTexture,
				mHudBgHomeTexture,
				mHudBgSendGiftTexture,
				mHudBgRateTexture,
				mHudBgHitListTexture,
				mHudBgWatchListTexture,
				mHudNeighbourBgMessageTexture,
				mHudBgCashTexture,
				mHudBgExpTexture,
				mHudBgLvlBarTexture,
				mHudBgEnergyBarTexture,
				mHudBgSoundTexture,
				mHudBgPurchaseCoinsTexture,
				mHudBgFontTexture,
				mHudBgFontTexture2,
				mLiveMessageBgTexture,
				mTickTexture,
				mCrossTexture,
				mCashTexture,
				mFactoryStatesBgTexture,
				mFightBgTexture,
				mHudBgTutorialTexture,
				mHudBgMoveTexture, 
				mHudBgSellTexture, 
				mHudBgArrowTexture, 
				mHudBgOkButtonTexture,
				mMapTileTexture,
				mZoomInTexture,
				mZoomOutTexture,
				mCrossTutorialTexture
				);
		
	}
	
	
}
