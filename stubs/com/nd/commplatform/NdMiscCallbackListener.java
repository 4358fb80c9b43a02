/*
 * Stand-in for the sign-in platform's callback types (the platform is not rebuilt here): only the
 * login listener that the SDK implements.
 */
package com.nd.commplatform;

public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		/** 0 when the login succeeded. */
		void finishLoginProcess(int code);
	}
}
