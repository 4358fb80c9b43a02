/*
 * Drawable ids held as mutable statics that the whole process shares, each assigned separately by
 * resource name. Each stays 0 until then, and Android never uses 0 as a resource id, so reading
 * one too early finds no drawable. A reassignment changes what every later reader sees.
 */
package com.nd.commplatform.incentivewall.internal;

/**
 * Drawable ids, filled by name by ResourceIdLoader; 0 until it has run.
 */
public final class DrawableIds {
    public static int ndIncentive91Logo;
    public static int ndIncentiveActivity;
    public static int ndIncentiveCoinBg;
    public static int ndIncentiveConch;
    public static int ndIncentiveFinish;
    public static int ndIncentiveHeaderBgH;
    public static int ndIncentiveHeaderBgV;
    public static int ndIncentiveHeaderSplit;
    public static int ndIncentiveListItemBg;
    public static int ndIncentiveListItemBgBottom;
    public static int ndIncentiveListItemBgMiddle;
    public static int ndIncentiveListItemBgTop;
    public static int ndIncentiveListItemSplitLine;
    public static int ndIncentiveLogoutBg1;
    public static int ndIncentiveLogoutBg2;
    public static int ndIncentiveLogoutSelector;
    public static int ndIncentiveMallLogo;
    public static int ndIncentivePortraitLogo;
    public static int ndIncentiveRuleLogo;
    public static int ndIncentiveRuleState;
    public static int ndIncentiveTabBg;
    public static int ndIncentiveTabBgChecked;
    public static int ndIncentiveTabBgNormal;
    public static int ndIncentiveToastBg;
    public static int ndIncentiveToastCoin;
    /**
     * Each digit has its own field because ids found by name need not be consecutive:
     * ndIncentiveToastDigit1 need not equal ndIncentiveToastDigit0 + 1.
     */
    public static int ndIncentiveToastDigit0;
    public static int ndIncentiveToastDigit1;
    public static int ndIncentiveToastDigit2;
    public static int ndIncentiveToastDigit3;
    public static int ndIncentiveToastDigit4;
    public static int ndIncentiveToastDigit5;
    public static int ndIncentiveToastDigit6;
    public static int ndIncentiveToastDigit7;
    public static int ndIncentiveToastDigit8;
    public static int ndIncentiveToastDigit9;
    public static int ndIncentiveToastDigitPlus;
    public static int ndIncentiveToastTitle;
    public static int ndIncentiveTopBgH;
    public static int ndIncentiveTopBgV;
    public static int ndIncentiveWallReturnBg1;
    public static int ndIncentiveWallReturnBg2;
    public static int ndIncentiveWallReturnSelector;
}
