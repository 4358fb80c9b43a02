/*
 * A singleton that gives listeners bitmaps from ImageCache or downloads them on a shared pool of
 * five threads. pendingTasks holds one download per URL, so concurrent requests for the same URL
 * share it.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static ExecutorService executor;
	private static final int MAX_THREADS = 5;
	private static ImageLoader instance;

	private Context context;

	static {
		executor = Executors.newFixedThreadPool(MAX_THREADS);
	}
	
	final Map<String, ImageDownloadTask> pendingTasks = new HashMap<String, ImageDownloadTask>();
	
	private ImageLoader(Context ctx) {
		context = ctx;		
	}

	/**
	 * The first Context passed is kept; later ones are ignored.
	 */
	public static ImageLoader getInstance(Context ctx) {
		if (instance == null) {
			instance = new ImageLoader(ctx);
		}
		return instance;
	}
	
	public Context getContext() {
	    return context;
	}
	
	public void loadImage(String url, OnWebImageReadyListener listener) {
		Bitmap image = ImageCache.getCachedBitmap(url, 0);
		if (image != null) {
			if (listener != null) {
				listener.onWebImageReady(this, url, image);
			}
		} else {
		    ImageDownloadTask task = pendingTasks.get(url);
		    ImageLoadCallback callback = new ImageLoadCallback(this, url, listener);
		    if (task == null) {
			    ImageCache cache = new ImageCache(url, true);
			    task = new ImageDownloadTask(context, cache);
			    pendingTasks.put(url, task);
    			task.setCallback(callback);
	    		executor.execute(task);
		    } else {
			    // The new callback goes in front and the old chain hangs off next, so the latest
			    // listener hears first and earlier ones follow.
			    callback.next = task.callback;
			    task.setCallback(callback);
		    }
		}
	}
	
}
