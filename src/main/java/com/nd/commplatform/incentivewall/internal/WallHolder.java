/*
 * Lazily creates and caches a single NdIncentiveWall for the process.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.commplatform.NdIncentiveWall;

/**
 * Holds the one NdIncentiveWall of the process, made on first use.
 */
public final class WallHolder {
    private static NdIncentiveWall wall;

    /**
     * synchronized, so two threads calling get at once cannot each build a wall.
     */
    public static synchronized NdIncentiveWall get() {
        if (wall == null) {
            // The constructor is given null here.
            wall = new NdIncentiveWall(null);
        }
        return wall;
    }
}
