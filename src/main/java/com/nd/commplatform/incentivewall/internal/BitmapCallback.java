/*
 * Implemented by callers of ImageDownloadTask to receive its one result.
 */
package com.nd.commplatform.incentivewall.internal;

import android.graphics.Bitmap;

/**
 * Told on the main thread when an image download ends; the bitmap is null when it failed.
 */
abstract class BitmapCallback {

	public abstract void onBitmapLoaded(Bitmap bitmap);
}
