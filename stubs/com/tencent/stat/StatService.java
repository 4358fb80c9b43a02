/*
 * Stand-in for the MTA analytics service (analytics are not rebuilt here): logs what it is asked
 * under the tag StandIn.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {

	public static void startStatService(Context context, String appKey, String sdkVersion) {
		Log.i("StandIn", "StatService.startStatService " + appKey + " " + sdkVersion);
	}

	/**
	 * Only logs in this stub; the MTA SDK ends the timed event begun under the same event name and
	 * arguments and reports its duration.
	 */
	public static void trackCustomEndEvent(Context context, String event, String... args) {
		Log.i("StandIn", "StatService.trackCustomEndEvent " + event + " " + Arrays.toString(args));
	}
}
