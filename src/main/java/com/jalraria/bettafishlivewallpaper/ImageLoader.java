/*
 * App-wide singleton that serves decoded asset bitmaps. loadBitmap checks an in-memory LRU cache
 * and, on a miss, queues a decode on one background thread. The result is then posted back to the
 * main looper, where it is cached and handed to a ThumbnailLoadCallback. Cache writes happen only
 * inside that posted main-thread runnable.
 */
package com.jalraria.bettafishlivewallpaper;

import android.content.Context;
import android.content.res.Resources;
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
 * Decodes asset photos off the main thread and keeps the results in a cache shared by the app.
 */
public final class ImageLoader {
	private static ImageLoader instance;
	private final Resources resources;
	/**
	 * sizeOf isn't overridden, so the capacity of 32 counts entries, not bytes; a full-size photo
	 * takes one slot, the same as a thumbnail.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);
	/**
	 * A single worker decodes requests one at a time, in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper so that callbacks can update views.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		// getInstance passes the application context, so the singleton keeps only its Resources
		// and holds no Activity.
		resources = context.getResources();
	}

	/**
	 * Synchronized so two threads can't both create an instance. The first caller's context is
	 * kept for as long as the static field lives.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable at once. Else returns null, decodes the asset in the background
	 * and hands the drawable (null when the asset can't be read) to the callback on the main
	 * thread.
	 */
	public BitmapDrawable loadBitmap(final String assetPath, final ThumbnailLoadCallback callback) {
		// Two requests for an uncached path made before the first decode finishes both queue a
		// decode; the later put replaces the earlier entry.
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failed read isn't cached, so a later request retries the asset; the
						// callback still receives null.
						if (drawable != null) {
							cache.put(assetPath, drawable);
						}
						callback.onBitmapLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		InputStream is = null;
		try {
			is = resources.getAssets().open(assetPath);
			// BitmapFactory.decodeStream returns null for data it can't decode. That yields a
			// BitmapDrawable with no bitmap rather than a null result, and that drawable is
			// cached.
			return new BitmapDrawable(resources, BitmapFactory.decodeStream(is));
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			// Close failures are swallowed so they never replace the decoded result or the null
			// already being returned.
			try {
				if (is != null) {
					is.close();
				}
			}
			catch (IOException e) {
			}
		}
	}
}
