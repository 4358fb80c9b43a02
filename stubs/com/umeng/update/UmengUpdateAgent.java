/*
 * Stand-in for the Umeng update agent (not served, not rebuilt here): logs the update check under
 * the tag StandIn and finds no update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	/**
	 * The context is not used and the server is never asked, so no update prompt can appear in
	 * this stub; Umeng's agent checks its server for a newer version and can offer it to the user.
	 */
	public static void update(Context context) {
		Log.i("StandIn", "UmengUpdateAgent.update -> no update");
	}
}
