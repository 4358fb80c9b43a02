/*
 * Persists the accepted user name and an auto-login flag in one private SharedPreferences file.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user name the platform accepted, and whether that user logs in by itself next time.
 */
public final class UserNameStore {
	private static final String PREFS = "nd_user_name";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void save(Context context, String userName, boolean autoLogin) {
		// commit writes both values before returning.
		prefs(context).edit().putString("name", userName).putBoolean("auto", autoLogin).commit();
	}

	public static void clear(Context context) {
		// Removes both keys, so isAutoLogin reads false afterwards.
		prefs(context).edit().clear().commit();
	}

	public static boolean isAutoLogin(Context context) {
		// Defaults to false when nothing has been saved.
		return prefs(context).getBoolean("auto", false);
	}
}
