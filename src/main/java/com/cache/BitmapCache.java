/*
 * In-memory image cache for Volley's ImageLoader, keyed by URL. getBitmap and putBitmap pass
 * straight to an LruCache whose size counts bitmap bytes, so the least recently used pictures are
 * evicted once the total passes the limit.
 */
package com.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // At most 8 MB of pixels.
        cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 48 by 48 ARGB_8888 bitmap has 192 row bytes, so it counts 192 × 48 = 9216
                // bytes, and about 910 of them fit in 8 MB.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
