package com.zenlenix.sig.engine.gl.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.MathUtils;

public class SIGDynamicTxtrManager {
	

	private BaseGameActivity mMain = null;
	/*PUBLIC CONSTANTS*/
	public static final String IMAGES_PATH ="gfx/";
	/* Global texture hash map to load any texture. */
	private ConcurrentHashMap<String, TiledTextureRegion> mHashMap;

	
	/**
	 * This is the one time call method creates the objects.
	 * 
	 * @param pMain
	 */
	public SIGDynamicTxtrManager(BaseGameActivity pMain) {
		mMain = pMain;
		mHashMap = new ConcurrentHashMap<String, TiledTextureRegion>();
	}

 

	/**
	 * Texture manger function to get loaded TxtrRegion
	 * 
	 * @param pImageName
	 * @param pRows
	 * @param pCols
	 * @return
	 * @throws IOException
	 */
	public TiledTextureRegion getLoadedTxtrRgn(String pImageName, int pRows, int pCols) throws IOException {
		TiledTextureRegion region = null;
		// The cache is keyed by name only, so pRows and pCols matter only on the first load of a
		// name. Later calls get the region as it was first tiled.
		if (mHashMap.containsKey(pImageName)) {
			region = mHashMap.get(pImageName);
		} else {
			SIGLogger.i( pImageName + " Texutre Loaded");
			region = loadNewTxtrRegion(pImageName, pRows, pCols);
		}
		return region;
	}

	/**
	 * Creates a power-of-two texture for the image, loads it and caches the tiled region.
	 * 
	 * @param pImageName
	 * @param pRows
	 * @param pCols
	 * @return
	 * @throws IOException
	 */
	private TiledTextureRegion loadNewTxtrRegion(String pImageName, int pRows, int pCols) throws IOException {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Reads only the image size; no pixels are decoded.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(mMain.getResources().getAssets().open(IMAGES_PATH+"images/"+pImageName+".png"), null, opt);

		int width = opt.outWidth;
		int height = opt.outHeight;
		// Sizes are rounded up to a power of two, e.g. a 100x64 image gets a 128x64 texture. The
		// image sits at 0,0 and the rest stays empty.
		if (!MathUtils.isPowerOfTwo(width)) {
			width = MathUtils.nextPowerOfTwo(opt.outWidth);
		}
		if (!MathUtils.isPowerOfTwo(height)) {
			height = MathUtils.nextPowerOfTwo(opt.outHeight);
		}
		Texture texture = new Texture(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// This base path is static and shared, so it stays set for every later
		// TextureRegionFactory call.
		TextureRegionFactory.setAssetBasePath(IMAGES_PATH+"images/");
		TiledTextureRegion textureRegion = TextureRegionFactory.createTiledFromAsset(texture, mMain, pImageName + ".png", 0, 0, pCols, pRows);
		mMain.getEngine().getTextureManager().loadTexture(texture);
		mHashMap.put(pImageName, textureRegion);
		return textureRegion;
	}

	public Bitmap getBitmapFromAssetImages(String pImageName) throws IOException {
		// Reads from gfx/images/; ".png" is added when missing.
		pImageName = !pImageName.endsWith(".png") ? pImageName + ".png" : pImageName;
		InputStream ims = mMain.getAssets().open(IMAGES_PATH+"images/" + pImageName);
		Bitmap bitmap = BitmapFactory.decodeStream(ims);
		return bitmap;
	}
	
	public Bitmap getBitmapFromAsset(String pImageName) throws IOException {
		pImageName = !pImageName.endsWith(".png") ? pImageName + ".png" : pImageName;
		// Reads from gfx/ directly, not gfx/images/.
		InputStream ims = mMain.getAssets().open(IMAGES_PATH+ pImageName);
		Bitmap bitmap = BitmapFactory.decodeStream(ims);
		return bitmap;
	}
	
	
	/**
	 * This will load the image from the assets images and return drawable
	 * @param pImageName
	 * @return
	 * @throws IOException
	 */
	public Drawable getDrawableFromAsset(String pImageName) throws IOException {
		// No extension is added here, so pImageName must include it.
		return Drawable.createFromStream(mMain.getAssets().open(IMAGES_PATH+pImageName), null);
	}
	
	public Uri getImageUriWithAssetPath(String pImageName){
		Uri uri = Uri.parse("file:///android_asset/"+IMAGES_PATH+pImageName);
		SIGLogger.i("Uri"+uri);
		return uri;
	}
}
