package com.dalrolor.versiculos.biblicos;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Decodes asset photos off the main thread and keeps them for the rest of the process.
public final class ThumbnailLoader {

    private static ThumbnailLoader instance;

    private final Resources resources;
    // Read and written on the main thread only.
    private final Map<String, BitmapDrawable> cache = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailLoader(Context context) {
        resources = context.getResources();
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context.getApplicationContext());
        }
        return instance;
    }

    // Returns the cached drawable, or null after starting to decode the asset; the task then
    // receives the drawable on the main thread.
    public BitmapDrawable loadDrawable(final String path, final ThumbnailTask task) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        executor.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = resources.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException exception) {
                return;
            }
            if (bitmap == null) {
                return;
            }
            final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            mainHandler.post(() -> {
                cache.put(path, drawable);
                task.onThumbnailLoaded(drawable);
            });
        });
        return null;
    }
}
