/*
 * Closes out a login begun by LoginClickListener: for any status code it hides the progress
 * indicator and reapplies the wall activity's login state, reaching the activity through the click
 * listener.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;

class LoginProcessListener implements NdMiscCallbackListener.OnLoginProcessListener {
    
    final LoginClickListener loginClick;
    
    LoginProcessListener(LoginClickListener loginClick) {
        this.loginClick = loginClick;
    }
    
    @Override
    public void finishLoginProcess(int nStatusCode) {
        NdIncentiveWallActivity.callDismissProgress(loginClick.activity);
        NdIncentiveWallActivity.callApplyLoginState(loginClick.activity);
    }
}
