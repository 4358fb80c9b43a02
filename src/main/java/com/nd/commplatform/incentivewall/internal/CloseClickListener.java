/*
 * Closes the incentive wall screen on any click by finishing the activity given at construction;
 * the clicked view itself is not examined.
 */
package com.nd.commplatform.incentivewall.internal;

import android.view.View;

import com.nd.incentive.activity.NdIncentiveWallActivity;

public class CloseClickListener implements View.OnClickListener {

    final NdIncentiveWallActivity activity;
    
    public CloseClickListener(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
