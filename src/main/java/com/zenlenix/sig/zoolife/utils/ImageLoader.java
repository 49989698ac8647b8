package com.zenlenix.sig.zoolife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images from URLs (the zoo thumbnails) in ImageViews: a worker thread fetches and decodes
 * each image and the UI thread sets it. Decoded images stay in a memory cache shared by every
 * loader until clearCache() is called.
 */
public class ImageLoader {

	/**
	 * Static, so every loader shares it; entries leave only through clearCache.
	 */
	private static final Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Holds the latest URL asked for each view. Weak keys let views that are gone be collected.
	 */
	private static final Map<ImageView, String> mViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Runs on the main thread, whatever thread builds the loader.
	 */
	private final Handler mUIHandler;

	public ImageLoader(Context pContext) {
		mUIHandler = new Handler(pContext.getMainLooper());
	}

	/**
	 * A cached image is set at once. Otherwise pLoadingImage, when not null, is shown until the
	 * fetched image arrives; a URL that gives no image leaves the view as it is.
	 */
	public void DisplayImage(final String pUrl, final ImageView pImageView, Drawable pLoadingImage) {
		// Recorded before the cache check, so a fetch still running for an older URL will not
		// overwrite this image.
		mViewUrls.put(pImageView, pUrl);
		Bitmap cached = mCache.get(pUrl);
		if (cached != null) {
			pImageView.setImageBitmap(cached);
			return;
		}
		if (pLoadingImage != null)
			pImageView.setImageDrawable(pLoadingImage);

		// One thread for each uncached request; the same URL asked twice is fetched twice.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = loadBitmap(pUrl);
					if (bitmap == null)
						return;
					mCache.put(pUrl, bitmap);
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							// Runs on the main thread; skipped when the view has since been given
							// another URL.
							if (pUrl.equals(mViewUrls.get(pImageView)))
								pImageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// The view keeps the loading image or whatever it showed before.
					SIGLogger.e("Unable to load image " + pUrl);
				}
			}
		}).start();
	}

	public void clearCache() {
		mCache.clear();
	}

	/**
	 * Fetches and decodes the image on the calling thread; null when the content is no image.
	 */
	public static Bitmap loadBitmap(String pUrl) throws IOException {
		InputStream in = new URL(pUrl).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
