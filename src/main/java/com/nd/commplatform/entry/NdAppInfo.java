/*
 * Holds the context, the numeric app id and the key exactly as the caller set them; there are no
 * checks, so unset fields stay null or 0.
 */
package com.nd.commplatform.entry;

import android.content.Context;

/**
 * 应用信息: the app id and key the platform is started with.
 */
public class NdAppInfo {

	private Context ctx;
	private int appId;
	private String appKey;

	public Context getCtx() {
		return ctx;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
