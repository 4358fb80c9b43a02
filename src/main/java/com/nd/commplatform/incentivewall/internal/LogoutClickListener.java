/*
 * Forwards every tap on its view to the static NdIncentiveWallActivity.callLogout with the
 * activity given at construction, and keeps that activity referenced for as long as the listener
 * lives.
 */
package com.nd.commplatform.incentivewall.internal;

import android.view.View;

import com.nd.incentive.activity.NdIncentiveWallActivity;

/**
 * A tap runs NdIncentiveWallActivity.callLogout on the held activity.
 */
public class LogoutClickListener implements View.OnClickListener {

    final NdIncentiveWallActivity activity;
    
    public LogoutClickListener(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        NdIncentiveWallActivity.callLogout(activity);
    }
}
