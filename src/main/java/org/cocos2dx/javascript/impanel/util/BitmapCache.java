/*
 * Process-wide LRU bitmap cache keyed by string, created eagerly and shared through getInstance;
 * entries are weighed in kilobytes against a quarter of the maximum heap.
 */
package org.cocos2dx.javascript.impanel.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private static BitmapCache mInstance = new BitmapCache();

    private LruCache<String, Bitmap> mMemoryCache;

    private BitmapCache() {
        // Budget is in KB, so a 256 MB heap gives 262144 KB and a cacheSize of 65536 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {

                // Uses the same KB unit as cacheSize; integer division counts bitmaps under 1 KB
                // as zero.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static BitmapCache getInstance() {
        return mInstance;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) return null;
        return mMemoryCache.get(key);
    }

    public void setBitmapCache(String key, Bitmap bitmap) {
        // Never replaces an existing entry, and the lookup also marks it as recently used.
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }
}
