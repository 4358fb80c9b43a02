/*
 * Layout ids as mutable statics shared process-wide; each stays 0, which names no resource, until
 * assigned, so using one before then finds no layout.
 */
package com.nd.commplatform.incentivewall.internal;

/**
 * Layout ids, filled by name by ResourceIdLoader; 0 until it has run.
 */
public final class LayoutIds {
    public static int ndIncentiveImageButton;
    public static int ndIncentiveListHeader;
    public static int ndIncentiveListItem;
    public static int ndIncentiveMall;
    public static int ndIncentiveMallProgressbar;
    public static int ndIncentiveMallRadiobutton;
    public static int ndIncentiveMallWebview;
    public static int ndIncentiveToast;
    public static int ndIncentiveWallMain;
}
