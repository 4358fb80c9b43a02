/*
 * Opens the mall from the incentive wall on any click by passing the stored activity to its static
 * callEnterMall helper; the clicked view is not examined.
 */
package com.nd.commplatform.incentivewall.internal;

import android.view.View;

import com.nd.incentive.activity.NdIncentiveWallActivity;

public class ExchangeClickListener implements View.OnClickListener {

    final NdIncentiveWallActivity activity;
    
    public ExchangeClickListener(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        NdIncentiveWallActivity.callEnterMall(activity);
    }
}
