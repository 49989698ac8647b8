package com.zenlenix.facebook.layout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Fetches a friend's picture for FacebookFriendsView on the caller's thread, through the Zoo Life
 * ImageLoader.
 */
public class ImageLoader {

	/**
	 * Null when the content is no image.
	 */
	public static Drawable load(String url) throws IOException {
		// Runs on the calling thread and throws IOException on a failed fetch.
		Bitmap bitmap = com.zenlenix.sig.zoolife.utils.ImageLoader.loadBitmap(url);
		// The system Resources need no Context; the drawable takes its target density from their
		// display metrics.
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
