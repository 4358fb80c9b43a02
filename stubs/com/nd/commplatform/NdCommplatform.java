/*
 * Stand-in for the sign-in platform (the platform and its login screens are not rebuilt here).
 * Login marks the account listed first in stub-data.json (the replacement server's data) as
 * logged in; the login state lives in com.nd.commplatform.request.UserSession, where the platform's
 * requests clear it on code 2. The token is the record DataManager.applyConfig reads back, and the
 * portrait comes from the server through IconRequest. Every call is logged under the tag StandIn.
 */
package com.nd.commplatform;

import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.incentivewall.internal.HexCodec;
import com.nd.commplatform.incentivewall.internal.MessageRecord;
import com.nd.commplatform.request.IconRequest;
import com.nd.commplatform.request.UserNameStore;
import com.nd.commplatform.request.UserSession;
import com.nd.incentive.NdCallbackListener;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class NdCommplatform {
	private static final String TAG = "StandIn";
	/** IconType and PhotoType of a user's portrait. */
	private static final int PORTRAIT = 1;

	private static NdCommplatform instance;

	private NdAppInfo appInfo;

	public static NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	public void initial(int flag, NdAppInfo appInfo) {
		Log.i(TAG, "NdCommplatform.initial appId=" + appInfo.getAppId());
		this.appInfo = appInfo;
	}

	public boolean isLogined() {
		return UserSession.loggedIn;
	}

	public String getLoginUin() {
		return UserSession.uin;
	}

	public String getLoginNickName() {
		return UserSession.nickName;
	}

	public String getSessionId() {
		return UserSession.sessionToken;
	}

	public boolean isAutoLogin(Context context) {
		return UserNameStore.isAutoLogin(context);
	}

	/**
	 * app id;app key;session;uin, as HexCodec.encodeRecord writes it.
	 */
	public byte[] getToken() {
		MessageRecord record = new MessageRecord();
		record.code = appInfo.getAppId();
		record.title = appInfo.getAppKey();
		record.url = UserSession.sessionToken;
		record.data = UserSession.uin.getBytes();
		return HexCodec.encodeRecord(record);
	}

	/**
	 * The listener is called before ndLogin returns, and the context is never used, so no sign-in
	 * screen appears in this stub; the 91 platform opens its own login screen and answers only
	 * once the user has finished there.
	 */
	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		int code = 0;
		try {
			InputStream input = NdCommplatform.class.getResourceAsStream("/stub-data.json");
			String text = new Scanner(input, "UTF-8").useDelimiter("\\A").next();
			input.close();
			JSONObject account = new JSONObject(text).getJSONArray("Users").getJSONObject(0);
			UserSession.uin = account.getString("Uin");
			UserSession.nickName = account.getString("NickName");
			UserSession.sessionToken = account.getString("SessionId");
			UserSession.loggedIn = true;
		} catch (Exception e) {
			code = -1;
		}
		Log.i(TAG, "NdCommplatform.ndLogin -> " + code + " uin=" + UserSession.uin);
		listener.finishLoginProcess(code);
	}

	public void ndLogout(int flag, Context context) {
		Log.i(TAG, "NdCommplatform.ndLogout " + flag);
		UserSession.loggedIn = false;
		UserSession.sessionToken = null;
		UserSession.uin = null;
		UserSession.nickName = null;
	}

	/**
	 * Always answers 0, no newer version.
	 */
	public void ndAppVersionUpdate(Context context, NdCallbackListener<Integer> listener) {
		Log.i(TAG, "NdCommplatform.ndAppVersionUpdate -> no update");
		listener.callback(0, 0);
	}

	public int ndGetPortrait(String uin, String checkSum, Context context, NdCallbackListener<NdIcon> listener) {
		Log.i(TAG, "NdCommplatform.ndGetPortrait " + uin);
		return new IconRequest().requestIcon(PORTRAIT, uin, checkSum, PORTRAIT, context, listener);
	}
}
