/*
 * Static helpers for facts about the device and the app: the OS release, the app's version code,
 * and decoding image bytes.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public final class DeviceInfo {

	/**
	 * Null for bytes that are no image.
	 */
	public static Bitmap decodeImage(byte[] data) {
		// Decodes the whole array, from offset 0 to its length.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 0 when the package is not found.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			// Flags 0 asks only for the basic package info, which already carries versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
