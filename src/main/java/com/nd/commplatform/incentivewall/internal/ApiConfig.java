/*
 * Holds the service endpoints and numeric result codes as static fields shared across the package.
 * The five URL fields are not final, so DataManager.loadDebugUrls can replace them during init
 * from a debug file. The code and type constants are fixed.
 */
package com.nd.commplatform.incentivewall.internal;

public class ApiConfig {
    /**
     * Not final, like the other URL fields, so a value read before DataManager.init may differ
     * from one read after it.
     */
    public static String ADD_URL = "http://points.example/Add.ashx";
    public static final int CODE_ACCOUNT_FROZEN = 109;
    public static final int CODE_BALANCE_LOW = 107;
    public static final int CODE_DUPLICATE = 201;
    public static final int CODE_EXPIRED = 303;
    public static final int CODE_GOODS_SOLD_OUT = 110;
    public static final int CODE_INVALID_TOKEN = 304;
    public static final int CODE_LIMIT_REACHED = 301;
    public static final int CODE_NETWORK_ERROR = 102;
    public static final int CODE_NOT_LOGIN = 106;
    public static final int CODE_OK = 307;
    public static final int CODE_ORDER_FAIL = 108;
    public static final int CODE_PARAM_ERROR = 103;
    public static final int CODE_PENDING = 111;
    public static final int CODE_RETRY = 305;
    public static final int CODE_SERVER_ERROR = 104;
    public static final int CODE_TIMEOUT = 101;
    public static final int CODE_UNKNOWN = 306;
    public static String CONSUME_URL = "http://points.example/Consume.ashx";
    public static String MALL_TABS_URL = "http://points.example/GiftMall/loadMallTabs.ashx";
    public static String MALL_URL = "http://points.example/ForAP/GiftMall.ashx";
    public static String QUERY_URL = "http://points.example/Query.ashx";
    /**
     * Also not final, though loadDebugUrls never touches it.
     */
    public static String SDK_VERSION = "1.4";
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
}
