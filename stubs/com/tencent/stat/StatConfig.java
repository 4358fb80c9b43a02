/*
 * Stand-in for the MTA analytics SDK's settings (analytics are not rebuilt here): logs what it is
 * asked under the tag StandIn.
 */
package com.tencent.stat;

import android.util.Log;

public class StatConfig {

	/**
	 * Only logs in this stub; in the MTA SDK this switches the SDK's own debug logging on or off.
	 */
	public static void setDebugEnable(boolean enable) {
		Log.i("StandIn", "StatConfig.setDebugEnable " + enable);
	}
}
