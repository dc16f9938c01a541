/*
 * Requests go through load: it records which URL each view asked for last, answers from the shared
 * cache when it can, and otherwise shows the fail image and hands decoding to a pool of three
 * threads. The result is posted back to the main thread, cached, and set on the view only if that
 * view's latest request is still the same URL. Every member that holds state is static except the
 * default fail resource, so all instances share the cache, the pool and the request map.
 */
package com.weldano.android.shellbaysupplier.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads http(s) URLs (through the app's OkHttp client) and local paths ("file://" or plain) on a
 * background thread, scaled down to at most MAX_SIZE pixels a side, with a memory cache shared by
 * all instances. A view shows the fail image while loading and when loading fails; a recycled
 * view only gets the image it asked for last.
 */
public class ImageLoaderUtil implements ImageUtil {
    private static final int MAX_SIZE = 1024;
    /**
     * The budget is an eighth of the maximum heap, counted in bytes because sizeOf returns each
     * bitmap's byte count; a 256 MB heap gives a 32 MB cache.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    /**
     * Maps each view to the URL it last asked for; weak keys keep this map from holding views
     * alive after their screens are gone.
     */
    private static final Map<ImageView, String> sRequests = new WeakHashMap<ImageView, String>();
    /**
     * Runs the result step on the main thread, where views may be touched and where the cache and
     * request map are updated.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Default fail image for the two-argument load; 0 means the view is cleared instead.
     */
    private int mFailResId;

    @Override
    public void init(Context context) {
        init(context, 0);
    }

    @Override
    public void init(Context context, int failResId) {
        this.mFailResId = failResId;
    }

    @Override
    public void load(String url, ImageView view) {
        load(url, view, mFailResId);
    }

    @Override
    public void load(final String url, final ImageView view, final int failResId) {
        // Recorded first, so a decode still running for an older URL of this view sees the
        // mismatch and leaves the view alone.
        sRequests.put(view, url);
        Bitmap cached = url == null ? null : sCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        showFail(view, failResId);
        // An empty or null URL ends here with the fail image showing and no background work.
        if (url == null || url.length() == 0) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            // The bitmap is cached even when the view has moved on, so a later
                            // request for this URL is served from memory.
                            sCache.put(url, bitmap);
                        }
                        // Drops the result if the view was reused for another URL while this one
                        // loaded.
                        if (!url.equals(sRequests.get(view))) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else {
                            showFail(view, failResId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        // Clears the shared cache, so every instance loses its cached bitmaps, not just this one.
        sCache.evictAll();
    }

    @Override
    public void clearAllCache() {
        sCache.evictAll();
    }

    private void showFail(ImageView view, int failResId) {
        if (failResId != 0) {
            view.setImageResource(failResId);
        } else {
            view.setImageDrawable(null);
        }
    }

    /**
     * Decodes in two passes: the first reads only the size to pick a sample size, the second
     * decodes the scaled bitmap. Any exception gives null, and so does data that is not an image,
     * which load then treats as a failure.
     */
    private Bitmap decode(String url) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Request request = new Request.Builder().url(url).build();
                Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
                byte[] data;
                try {
                    // The whole body is read into memory and the response closed before decoding,
                    // since the two decode passes need the same bytes twice.
                    data = response.body().bytes();
                } finally {
                    response.close();
                }
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = sampleSize(options);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Doubles the sample size until both sides fit within MAX_SIZE; 3000x2000 goes 1, 2, 4 and
     * returns 4, decoding at 750x500. If the bounds pass failed, the sizes are not above MAX_SIZE
     * and 1 is returned.
     */
    private int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        return sample;
    }
}
