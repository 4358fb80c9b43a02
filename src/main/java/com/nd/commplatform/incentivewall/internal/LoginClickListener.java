/*
 * Starts platform login from the wall screen: a click first shows the activity's progress
 * indicator, then calls ndLogin with a LoginProcessListener that hides it and reapplies login
 * state when login ends.
 */
package com.nd.commplatform.incentivewall.internal;

import android.view.View;

import com.nd.commplatform.NdCommplatform;
import com.nd.incentive.activity.NdIncentiveWallActivity;

public class LoginClickListener implements View.OnClickListener {

    final NdIncentiveWallActivity activity;
    
    public LoginClickListener(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NdIncentiveWallActivity.callShowProgress(activity);
        NdCommplatform.getInstance().ndLogin(activity,
                new LoginProcessListener(this));
    }
}
