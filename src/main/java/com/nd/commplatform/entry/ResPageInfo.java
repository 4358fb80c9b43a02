/*
 * Three text fields the caller sets and reads back unchanged; none is parsed or checked, and each
 * stays null until set.
 */
package com.nd.commplatform.entry;

/**
 * An app's resource page: its info text, URL and date.
 */
public class ResPageInfo {

	private String appInfo;
	private String appUrl;
	private String dateTime;

	public String getAppInfo() {
		return appInfo;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
