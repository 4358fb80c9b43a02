/*
 * Fetches cache.url with the NetworkConfig timeouts on whatever thread runs it, decodes the bytes
 * and stores a successful bitmap in the ImageCache. The callback then gets the result on the main
 * thread.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image of one ImageCache, stores it there, and hands the bitmap (null on failure)
 * to the callback on the main thread.
 */
public class ImageDownloadTask implements Runnable {

	private final ImageCache cache;

	BitmapCallback callback;

	public ImageDownloadTask(Context context, ImageCache cache) {
		this.cache = cache;
		// The first task given a context fixes the shared disk directory for every cache; later
		// tasks leave it unchanged.
		if (context != null && ImageCache.cacheDir == null) {
			File dir = new File(context.getCacheDir(), "nd_incentive_images");
			dir.mkdirs();
			ImageCache.cacheDir = dir;
		}
	}

	void setCallback(BitmapCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(cache.url).openConnection();
			conn.setConnectTimeout(NetworkConfig.connectTimeout);
			conn.setReadTimeout(NetworkConfig.readTimeout);
			InputStream input = conn.getInputStream();
			// decodeStream gives null for data that is not an image, which is then handled like a
			// failed download.
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Failures are not cached, so a later request goes to the network again.
		if (bitmap != null) {
			cache.put(bitmap);
		}
		final Bitmap result = bitmap;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// callback is read when the post runs, so a callback set while the download was in
				// progress is still used.
				if (callback != null) {
					callback.onBitmapLoaded(result);
				}
			}
		});
	}
}
