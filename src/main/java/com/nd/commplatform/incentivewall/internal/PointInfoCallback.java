/*
 * Shows the point total on the wall activity once a point-info request completes. It first clears
 * the activity's points listener, then on code 0 writes the total as text without changing
 * visibility; on any other code it hides the points view and puts the failure text in it.
 */
package com.nd.commplatform.incentivewall.internal;

import android.view.View;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.entity.NdPointInfo;

public class PointInfoCallback extends NdCallbackListener {

    final NdIncentiveWallActivity activity;

    public PointInfoCallback(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }

    public void onPointInfo(int error, NdPointInfo pointInfo) {
        NdIncentiveWallActivity.setPointsListener(activity, null);
        if (error == 0) {
            NdIncentiveWallActivity.getPointsView(activity)
                    .setText(String.valueOf(pointInfo.getTotalPoint()));
        } else {
            NdIncentiveWallActivity.getPointsView(activity).setVisibility(View.GONE);
            NdIncentiveWallActivity.getPointsView(activity)
                    .setText(activity.getString(StringIds.ndIncentiveLoadMallFail));
        }
    }

    @Override
    public void callback(int code, Object value) {
        onPointInfo(code, (NdPointInfo) value);
    }

}
