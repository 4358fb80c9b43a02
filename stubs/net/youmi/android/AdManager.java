/*
 * Stand-in for the Youmi ad manager (ads are not rebuilt here): logs what it is asked under the
 * tag StandIn. Online config answers only a value a run set, as the system property
 * youmi.online.<key>; with none, onGetOnlineConfigFailed.
 */
package net.youmi.android;

import android.content.Context;
import android.util.Log;

import net.youmi.android.dev.OnlineConfigCallBack;

public class AdManager {
	private static AdManager instance;

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		Log.i("StandIn", "AdManager.init " + appId + " test=" + testMode);
	}

	public void setEnableDebugLog(boolean enable) {
		Log.i("StandIn", "AdManager.setEnableDebugLog " + enable);
	}

	/**
	 * The callback runs on the caller's thread before this method returns in this stub; the Youmi
	 * SDK fetches the value over the network and answers later.
	 */
	public void asyncGetOnlineConfig(String key, OnlineConfigCallBack callBack) {
		String value = System.getProperty("youmi.online." + key);
		Log.i("StandIn", "AdManager.asyncGetOnlineConfig " + key + " -> " + value);
		if (value == null) {
			callBack.onGetOnlineConfigFailed(key);
		} else {
			callBack.onGetOnlineConfigSuccessful(key, value);
		}
	}
}
