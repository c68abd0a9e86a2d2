/*
 * DisplayImage records which URL each view asked for last. When the in-memory map already holds
 * that URL it sets the bitmap at once; otherwise it hands getBitmap to a pool of three threads.
 * getBitmap reads the file named after the URL's hash code in the cache directory, and downloads
 * into that file when the file is absent or does not decode. A loaded bitmap goes into the memory
 * map and is posted to the main thread, where it is set only if the view still maps to the same
 * URL.
 */
package com.dratevan.android.broadcast.image_download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dratevan.android.component.logging.DratevanLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the main thread, caching them in memory and in the
 * cache directory.
 */
public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a view that nothing else references drop out of the map. The value is the URL
	 * the view asked for last, and it decides whether a late result may still be shown.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Results are posted through this handler because views may only be changed on the main
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// This is recorded before the cache check, so a pending download for an older URL sees the
		// change and is not applied to this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// the view may since have been given another URL
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The cache file name is the URL's hash code as text; for example, a hash of -42 gives the
		// file "-42".
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
			conn.disconnect();
			// The bitmap is decoded from the file just written; it is null when the body is not an
			// image, and DisplayImage treats that like a failure.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			// Every failure ends in null, so the view keeps the image it already shows.
			DratevanLogger.error("ImageLoader", "could not load " + url + ": " + e);
			return null;
		}
	}
}
