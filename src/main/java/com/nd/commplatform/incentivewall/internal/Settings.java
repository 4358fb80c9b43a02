package com.nd.commplatform.incentivewall.internal;

import com.nd.incentive.BuildConfig;

/**
 * Process-wide state of the incentive SDK. mode holds the app id and searchUrl the app key that
 * requests are signed with; NdIncentiveWall.initialize and DataManager.applyConfig set them.
 */
public class Settings {
    public static int mode;
    public static String searchUrl;
    public static String token;
    public static byte[] configData;
    public static boolean externalNet;
    public static byte[] loginToken;
    public static String loginCache;
    /** When set, DataManager.init reads debugUrl.xml from external storage. */
    public static boolean debugEnabled = BuildConfig.DEBUG;
    /** Above 0 once DataManager.init has run; the mall refuses to open before. */
    public static int initFlag;
}
