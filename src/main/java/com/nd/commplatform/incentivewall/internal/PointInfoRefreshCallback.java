/*
 * Updates the wall's points view after a refresh of point info. The activity's points listener is
 * cleared first; on code 0 the view is made visible and shows the total, e.g. 120 points shows
 * "120". On any other code it is hidden and given the failure text, which appears only if
 * something later makes it visible again.
 */
package com.nd.commplatform.incentivewall.internal;

import android.view.View;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.entity.NdPointInfo;

public class PointInfoRefreshCallback extends NdCallbackListener {

    final NdIncentiveWallActivity activity;

    public PointInfoRefreshCallback(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }

    public void onPointInfo(int error, NdPointInfo pointInfo) {
        NdIncentiveWallActivity.setPointsListener(activity, null);
        if (error == 0) {
            NdIncentiveWallActivity.getPointsView(activity).setVisibility(View.VISIBLE);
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
