/*
 * Stand-in for the Youmi ad SDK's online config callback (ads are not rebuilt here).
 */
package net.youmi.android.dev;

public interface OnlineConfigCallBack {

	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
