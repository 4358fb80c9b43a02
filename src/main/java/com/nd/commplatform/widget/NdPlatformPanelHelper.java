package com.nd.commplatform.widget;

/**
 * The platform panel a content is shown in. Contents only hold it and hand it to
 * onPanelHelperChanged.
 */
public class NdPlatformPanelHelper {
}
