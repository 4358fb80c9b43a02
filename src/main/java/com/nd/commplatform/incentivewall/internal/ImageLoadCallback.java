package com.nd.commplatform.incentivewall.internal;

import android.graphics.Bitmap;

class ImageLoadCallback extends BitmapCallback {

	final ImageLoader owner;
	private String url;
	private OnWebImageReadyListener listener;
	/** The callback of an earlier caller for the same url, told after this one. */
	BitmapCallback next;
	
	public ImageLoadCallback(ImageLoader owner, String url, OnWebImageReadyListener listener) {
		this.owner = owner;
		this.url = url;
		this.listener = listener;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		owner.pendingTasks.remove(url);
		if (listener != null) {
			listener.onWebImageReady(owner, url, bitmap);
		}
		if (next != null) {
			next.onBitmapLoaded(bitmap);
		}
	}
}
