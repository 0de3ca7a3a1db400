package com.lorroren.bible_verse_wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's cache of decoded asset images. A miss decodes the asset on a background thread and
 * hands the drawable to the callback on the main thread.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final Context context;
	private final Executor decoder = Executors.newSingleThreadExecutor();
	private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String assetPath, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	private ImageCache(Context context) {
		this.context = context;
	}

	/** One cache for the application that context belongs to. */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/** Returns the cached drawable, or null after starting a load that ends in callback. */
	public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable != null) {
			return drawable;
		}

		final Handler mainHandler = new Handler(Looper.getMainLooper());
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try (InputStream inStream = context.getAssets().open(assetPath)) {
					bitmap = BitmapFactory.decodeStream(inStream);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
						drawables.put(assetPath, loaded);
						callback.onImageLoaded(loaded);
					}
				});
			}
		});
		return null;
	}
}
