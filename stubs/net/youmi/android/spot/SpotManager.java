/*
 * Stand-in for the Youmi interstitial ad manager (ads are not rebuilt here): logs what it is asked,
 * an ad shown included, under the tag StandIn.
 */
package net.youmi.android.spot;

import android.content.Context;
import android.util.Log;

public class SpotManager {
	private static SpotManager instance;

	public static SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void loadSpotAds() {
		Log.i("StandIn", "SpotManager.loadSpotAds");
	}

	public void setShowInterval(int seconds) {
		Log.i("StandIn", "SpotManager.setShowInterval " + seconds);
	}

	/**
	 * The context is not used and nothing is drawn in this stub; the Youmi SDK shows an
	 * interstitial ad over that context.
	 */
	public void showSpotAds(Context context) {
		Log.i("StandIn", "SpotManager.showSpotAds: spot ad shown");
	}
}
