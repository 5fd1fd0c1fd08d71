/*
 * Keeps CachedBitmap entries by URL and tracks their summed byte size in currentSize. put adjusts
 * that size for a replaced entry, then evicts from the least recently accessed end until the total
 * fits maxSize, which the constructor sets to 15% of the JVM's maximum heap.
 */
package com.chartboost.sdk.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
	/**
	 * The true access-order flag makes get move an entry to the end, so trimToSize's iteration
	 * meets the least recently used entries first.
	 */
	private Map entries = Collections.synchronizedMap(new LinkedHashMap(10, 1.5F, true));
	private long currentSize = 0;
	private long maxSize = 1000000;
	
	private static long sizeOf(Bitmap bitmap){
		// For example, a bitmap with 400 row bytes and 300 rows counts as 120000 bytes.
		return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	private void trimToSize(){
		if (currentSize > maxSize) {
            Iterator iterator = entries.entrySet().iterator();
            do {
                if (!iterator.hasNext()){
                    break;
                }
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                currentSize -= sizeOf(((CachedBitmap)entry.getValue()).getBitmap());
                iterator.remove();
            } while (currentSize > maxSize);
        }
	}
	
	public BitmapCache(){
		super();
		setMaxSize((int)(0.15F * Runtime.getRuntime().maxMemory()));
	}
	
	public CachedBitmap get(String url){
		return !entries.containsKey(url) ? null : (CachedBitmap)entries.get(url);
	}
	
	public void clear(){
		entries.clear();
	}
	
	public void setMaxSize(long maxSize){
		this.maxSize = maxSize;
	}
	
	public void put(String url, CachedBitmap bitmap) {
        try {
            if(entries.containsKey(url)) {
                currentSize -= sizeOf(((CachedBitmap)entries.get(url)).getBitmap());
            }
            entries.put(url, bitmap);
            currentSize += sizeOf(bitmap.getBitmap());
            trimToSize();
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
    }
}
