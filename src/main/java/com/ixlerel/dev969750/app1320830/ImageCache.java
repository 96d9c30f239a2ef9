/*
 * Holds one process-wide cache of asset photos as BitmapDrawables, bounded by bytes. loadDrawable
 * answers a hit at once. On a miss it queues a decode on a single background thread and returns
 * null. The decoding thread then posts to the main thread, which stores the result and calls the
 * callback, so the cache is written only from the main thread.
 */
package com.ixlerel.dev969750.app1320830;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the photos decoded from assets in memory. A photo not yet cached is decoded off the main
 * thread and handed to its callback on the main thread.
 */
public final class ImageCache {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ImageCache instance;

    private final AssetManager assets;
    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so queued decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    // Sized in bytes: an eighth of the heap.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                // Counts each entry by its bitmap's bytes, so the limit above is in the same unit;
                // on a 256 MB heap the cache holds 32 MB of pixels.
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context's assets and resources are kept, not the context handed
            // in.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting the load that later calls the callback.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode is not cached, so a later call tries the asset again;
                        // the callback still runs, with null.
                        if (drawable != null) {
                            cache.put(assetPath, drawable);
                        }
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try {
            InputStream in = assets.open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset yields null, and decodeStream also gives null for data
            // it cannot decode.
            return null;
        }
    }
}
