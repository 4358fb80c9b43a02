/*
 * Called by ImageLoader with the bitmap for a URL, cached or downloaded.
 */
package com.nd.commplatform.incentivewall.internal;

import android.graphics.Bitmap;

public interface OnWebImageReadyListener {

	void onWebImageReady(ImageLoader loader, String url, Bitmap image);
}
