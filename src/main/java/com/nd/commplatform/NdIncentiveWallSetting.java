/*
 * Holds the app id and app key that the incentive wall's initialize call passes to the platform.
 */
package com.nd.commplatform;

/**
 * 应用信息
 */
public class NdIncentiveWallSetting 
{
	private int appId;
	private String appKey;
	
	public int getAppId() {
		return appId;
	}
	
	public String getAppKey() {
		return appKey;
	}
	
	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
