/*
 * Shared static timeouts, both 30 * 1000 by default, set via HttpManager.
 */
package com.nd.commplatform.incentivewall.internal;

public class NetworkConfig {

    protected static int connectTimeout = 30 * 1000;
    protected static int readTimeout = 30 * 1000;
}
