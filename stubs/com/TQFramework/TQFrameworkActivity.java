/*
 * Stand-in for the game engine's activity (the engine is not rebuilt here): an Activity whose
 * resource extraction and game entry only log what they are asked, under the tag StandIn.
 */
package com.TQFramework;

import android.app.Activity;
import android.util.Log;

public class TQFrameworkActivity extends Activity {

	/**
	 * false: nothing is left to extract, so the game may be set up and entered.
	 */
	public boolean ExtractRes(String resName, String path) {
		Log.i("StandIn", "TQFrameworkActivity.ExtractRes " + resName + " -> " + path);
		return false;
	}

	public void EnterGame(String path) {
		Log.i("StandIn", "TQFrameworkActivity.EnterGame " + path);
	}
}
