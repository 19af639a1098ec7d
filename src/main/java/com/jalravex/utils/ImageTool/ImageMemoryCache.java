/*
 * Holds decoded bitmaps by URL within a byte budget of one third of the maximum heap. put adds the
 * bitmap's byte size to a running total. It then evicts entries in insertion order, oldest first,
 * until the total is back within the budget. get only looks up.
 */
package com.jalravex.utils.ImageTool;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {
	private static final String TAG = ImageMemoryCache.class.getName();
    /**
     * The map is synchronized because loads from several pool threads put into it; its insertion
     * order is the eviction order.
     */
    private Map<String, BitmapInfo> cacheMap = Collections.synchronizedMap(new LinkedHashMap<String, BitmapInfo>());

	/** 当前占用大小 */
    private long currentSize = 0;
    /** 限制最大空间 */
    private long limitSize = 1000000;
    
    public ImageMemoryCache() {
    	setLimitSize(Runtime.getRuntime().maxMemory() / 3);
    }
    
    public void setLimitSize(long limitSize) {
		this.limitSize = limitSize;
	}

	public BitmapInfo get(String id) {
        if(cacheMap.containsKey(id)) {
            return cacheMap.get(id);
        } else {
        	return null;
        }
    }
    
    public void put(String id, BitmapInfo bitmap) {
        if (cacheMap.containsKey(id)) {
        	// Replacing a key first subtracts the old bitmap's size so it is not counted twice;
        	// LinkedHashMap keeps the key at its original position.
        	currentSize -= getSizeIntBytes(cacheMap.get(id).getBitmap());
        }
        cacheMap.put(id, bitmap);
        currentSize += getSizeIntBytes(bitmap.getBitmap());
        checkSize();
    }

    private void checkSize() {
        if(currentSize > limitSize) {
            Iterator<Map.Entry<String, BitmapInfo>> iter = cacheMap.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, BitmapInfo> entry = iter.next();
                currentSize -= getSizeIntBytes(entry.getValue().getBitmap());
                iter.remove();
                if(currentSize <= limitSize) {
                	return;
                }
            }    
        }
    }
    
    private long getSizeIntBytes(Bitmap bitmap) {
		// Size is bytes per row times rows; for example, 400 bytes per row over 100 rows counts as
		// 40000.
		return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
    
	public void clear() {
        cacheMap.clear();
        currentSize = 0;
    }
}
