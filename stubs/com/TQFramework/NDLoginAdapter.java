/*
 * Stand-in for the game engine's adapter to the 91 SDK (the engine is not rebuilt here).
 * Use91Sdk sets up the incentive wall for the activity with the app id and key the app ships in
 * res/values/nd_settings.xml, and logs it under the tag StandIn.
 */
package com.TQFramework;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.NdIncentiveWallSetting;

public class NDLoginAdapter {
	private static NDLoginAdapter instance;

	public static NDLoginAdapter sharedInstance() {
		if (instance == null) {
			instance = new NDLoginAdapter();
		}
		return instance;
	}

	public void Use91Sdk(Activity activity) {
		Resources res = activity.getResources();
		String pkg = activity.getPackageName();
		NdIncentiveWallSetting setting = new NdIncentiveWallSetting();
		setting.setAppId(res.getInteger(res.getIdentifier("nd_app_id", "integer", pkg)));
		setting.setAppKey(res.getString(res.getIdentifier("nd_app_key", "string", pkg)));
		Log.i("StandIn", "NDLoginAdapter.Use91Sdk appId=" + setting.getAppId());
		NdIncentiveWall.getInstance().initialize(activity, setting);
	}
}
