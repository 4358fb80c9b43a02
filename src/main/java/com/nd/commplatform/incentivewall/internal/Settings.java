/*
 * Plain public static fields shared across the SDK, read and written directly with no accessors or
 * locking. A value holds until another writer replaces it or the process ends.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.incentive.BuildConfig;

/**
 * Process-wide state of the incentive SDK. appId and appKey are the app id and the key that
 * requests are signed with; NdIncentiveWall.initialize and DataManager.applyConfig set them.
 */
public class Settings {
    public static int appId;
    public static String appKey;
    /**
     * token, configData, externalNet, loginToken and loginCache stay null or false until some code
     * assigns them.
     */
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
