/*
 * Carries a portrait's id, checksum, bitmap, dimension and a cached flag as plain mutable fields.
 * Nothing here loads, checks or links these values, so each getter returns whatever the last
 * setter stored, or null, 0 or false if none has run.
 */
package com.nd.commplatform.entry;

import android.graphics.Bitmap;

/**
 * A user's portrait. checkSum is set when the platform sends one, img when it also sends image
 * data.
 */
public class NdIcon {

	private String id;
	private String checkSum;
	private Bitmap img;
	private int dimension;
	private boolean cached;

	public String getId() {
		return id;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public Bitmap getImg() {
		return img;
	}

	public int getDimension() {
		return dimension;
	}

	public boolean isCached() {
		return cached;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public void setDimension(int dimension) {
		this.dimension = dimension;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}
}
