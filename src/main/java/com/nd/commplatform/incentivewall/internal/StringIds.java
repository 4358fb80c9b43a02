/*
 * Android string resource ids that the SDK's UI passes to calls taking a string id. Since 0 is
 * never a valid resource id, using one of these before ResourceIdLoader runs finds no string.
 */
package com.nd.commplatform.incentivewall.internal;

/**
 * String ids, filled by name by ResourceIdLoader; 0 until it has run.
 */
public final class StringIds {
    /**
     * The fields are not final, so the loader can assign them after the class has loaded.
     */
    public static int ndIncentiveAddFail;
    public static int ndIncentiveAddSuccess;
    public static int ndIncentiveBalance;
    public static int ndIncentiveLoadMallActivityDispose;
    public static int ndIncentiveLoadMallFail;
    public static int ndIncentiveLoadMallLoading;
    public static int ndIncentiveLoginLoading;
    public static int ndIncentiveLogout;
    public static int ndIncentiveMall;
    public static int ndIncentiveNickname;
    public static int ndIncentiveNoteFail;
    public static int ndIncentiveReturn;
    public static int ndIncentiveTitle;
}
