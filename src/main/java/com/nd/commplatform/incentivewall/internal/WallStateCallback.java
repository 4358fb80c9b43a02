/*
 * Records the wall switch state and forwards the result. On code 0 it stores 1 for true and 0 for
 * false through setScore91Switch, so the value must be non-null there; the wrapped listener, if
 * any, is called for every code.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.incentive.NdCallbackListener;

public class WallStateCallback extends NdCallbackListener {
    
    final NdIncentiveWall wall;
    
    private final NdCallbackListener listener;
    
    public WallStateCallback(NdIncentiveWall wall,
            NdCallbackListener listener) {
        this.wall = wall;
        this.listener = listener;
    }
    
    public void onResult(int error, Boolean result) {
        if (error == 0) {
            NdIncentiveWall.setScore91Switch(wall, result ? 1 : 0);
        }
        if (this.listener != null) {
            listener.callback(error, result);
        }
    }

    @Override
    public void callback(int error, Object result) {
        onResult(error, (Boolean) result);
    }
}
