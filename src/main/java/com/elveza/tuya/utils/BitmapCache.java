/*
 * Lazily created shared cache mapping string keys to softly referenced bitmaps, reached through
 * getInstance. getImage returns the cached bitmap, or on a miss copies the given ImageView's
 * drawing cache and stores that copy under the key. clearCache empties the map and requests
 * garbage collection.
 */
package com.elveza.tuya.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

	static BitmapCache cache;

	/**
	 * 软引用,使用软引用来缓存bitmap,不用担心OOM异常
	 */
	public Map<String, SoftReference<Bitmap>> mImageCacheMap = new HashMap<String, SoftReference<Bitmap>>();

	public static BitmapCache getInstance() {
		// The instance is created on the first call and reused on every later one.
		if (cache == null) {
			cache = new BitmapCache();
		}
		return cache;
	}

	public Bitmap getImage(final String imageUrl, final ImageView img_product) {

		SoftReference<Bitmap> softReference = mImageCacheMap.get(imageUrl);

		Bitmap bmp;

		// A reference whose bitmap has already been reclaimed counts as a miss, and its entry is
		// replaced.
		if (softReference != null && softReference.get() != null) {
			bmp = softReference.get();

		} else {
			// On a miss the result is a copy of whatever the view currently draws, so the view's
			// drawing cache must be available at this point.
			bmp = Bitmap.createBitmap(img_product.getDrawingCache());
			SoftReference<Bitmap> d = new SoftReference<Bitmap>(bmp);
			mImageCacheMap.put(imageUrl, d);
		}

		return bmp;
	}

	public void clearCache() {
		mImageCacheMap.clear();
		System.gc();
		System.runFinalization();
	}

}
