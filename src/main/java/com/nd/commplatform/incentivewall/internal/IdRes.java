/*
 * Holds view ids as mutable statics that stay 0 until each is assigned by name. Android never uses
 * 0 as a resource id, so looking up a view with it finds nothing. Being static, the values are
 * shared by all code in the process.
 */
package com.nd.commplatform.incentivewall.internal;

/**
 * View ids, filled by name by ResourceIdLoader; 0 until it has run.
 */
public final class IdRes {
    public static int ndBack;
    public static int ndBalance;
    public static int ndBottom;
    public static int ndContent;
    public static int ndHead;
    public static int ndHeadLayout;
    public static int ndIncentiveMall;
    public static int ndIncentivePbWaiting;
    public static int ndIncentiveRbButton;
    public static int ndIncentiveRgLayout;
    public static int ndIncentiveTitleBtn;
    public static int ndIncentiveTitleBtnIv;
    public static int ndIncentiveTitleBtnTv;
    public static int ndIncentiveVfLayout;
    public static int ndIncentiveWvWebview;
    public static int ndListItemLeft;
    public static int ndLogout;
    public static int ndNickname;
    public static int ndRulenote;
    public static int ndToastValue;
    public static int ndTop;
    public static int ndUserLayout;
}
