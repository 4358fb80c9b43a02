/*
 * Plain static fields for the current login, shared by the platform code.
 */
package com.nd.commplatform.request;

/**
 * The platform's login state for the process. A reply with code 2 clears loggedIn and
 * sessionToken.
 */
public final class UserSession {
	public static boolean loggedIn;
	public static String sessionToken;
	/**
	 * WallLoginTest expects uin and nickName to be null again after logout.
	 */
	public static String uin;
	public static String nickName;
}
