/*
 * Stand-in for the Umeng analytics agent (analytics are not rebuilt here; the served
 * com.umeng.analytics:analytics has no updateOnlineConfig): logs what it is asked under the tag
 * StandIn.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
		Log.i("StandIn", "MobclickAgent.updateOnlineConfig");
	}

	/**
	 * Only logs in this stub, so no session is timed; Umeng's agent starts a page session here,
	 * and onPause ends it.
	 */
	public static void onResume(Context context) {
		Log.i("StandIn", "MobclickAgent.onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("StandIn", "MobclickAgent.onPause " + context.getClass().getSimpleName());
	}
}
