/*
 * Keeps downloaded bitmaps in one process-wide map, guarded by locking on the map itself, plus an
 * optional file per URL under cacheDir. getCachedBitmap looks in memory first and then on disk,
 * refilling memory from a file it reads. An instance is made per URL, and ImageDownloadTask fills
 * it through put once the image arrives.
 */
package com.nd.commplatform.incentivewall.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cache of downloaded images, keyed by URL: in memory for a while after each download, and as
 * files in cacheDir when the disk cache is on. One instance stands for one image being loaded.
 */
public class ImageCache {

	/** How long a stored bitmap stays in memory. */
	private static final long MEMORY_TIME = 10 * 60 * 1000;

	private static final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();

	/**
	 * A single thread, so disk writes run one at a time in the order submitted.
	 */
	private static final ExecutorService saver = Executors.newSingleThreadExecutor();

	/**
	 * Memory removals are posted here and so run on the main thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** Set by ImageDownloadTask from its context; null leaves the disk out. */
	static File cacheDir;

	final String url;

	final boolean diskCacheEnabled;

	public ImageCache(String url, boolean diskCacheEnabled) {
		this.url = url;
		this.diskCacheEnabled = diskCacheEnabled;
	}

	/**
	 * The image from memory, else from its file when that is at most maxAge seconds old (0: any
	 * age); null when neither holds it.
	 */
	public static Bitmap getCachedBitmap(String url, int maxAge) {
		synchronized (memory) {
			Bitmap bitmap = memory.get(url);
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (cacheDir == null) {
			return null;
		}
		File file = new File(cacheDir, getCacheFileName(url));
		// maxAge is in seconds: with 60, a file 90 seconds old is refused.
		if (!file.exists()
				|| (maxAge > 0 && System.currentTimeMillis() - file.lastModified() > maxAge * 1000L)) {
			return null;
		}
		// decodeFile gives null for an unreadable file, and null is then returned.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			synchronized (memory) {
				// Put back in memory so the next call skips decoding.
				memory.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * A URL gives the same file name each time, whatever characters it holds.
	 */
	static String getCacheFileName(String url) {
		return Digest.digestToHex(url.getBytes());
	}

	/**
	 * Keeps a downloaded bitmap in memory, drops it again after MEMORY_TIME through DelayedCall,
	 * and writes it to disk in the background through ImageSaveTask.
	 */
	void put(Bitmap bitmap) {
		synchronized (memory) {
			memory.put(url, bitmap);
		}
		// Each put schedules its own removal, measured from this call.
		handler.postDelayed(new DelayedCall(this, url), MEMORY_TIME);
		if (diskCacheEnabled && cacheDir != null) {
			saver.execute(new ImageSaveTask(this, bitmap, url));
		}
	}

	/**
	 * Drops the key's bitmap from memory; its file stays.
	 */
	void evict(String key) {
		synchronized (memory) {
			memory.remove(key);
		}
	}
}
