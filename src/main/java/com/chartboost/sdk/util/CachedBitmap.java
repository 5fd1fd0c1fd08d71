package com.chartboost.sdk.util;

import android.graphics.Bitmap;

/**
 * A bitmap kept in the BitmapCache.
 */
public class CachedBitmap {

	private Bitmap bitmap;
	
	/**
	 * Keeps the given bitmap as it is; a null is stored without any check.
	 */
	public CachedBitmap(Bitmap bitmap){
		super();
		this.bitmap = bitmap;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
}
