/*
 * Finishes loading the mall's tab result. Any progress dialog is cancelled after its cancel
 * listener is removed, so cancelling it does not trigger that listener. A non-null result with
 * code 0 is applied then saved; on failure the screen closes with a toast only if no tab result is
 * already held, otherwise the existing tabs stay.
 */
package com.nd.commplatform.incentivewall.internal;

import android.widget.Toast;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdMallActivity;
import com.nd.incentive.entity.NdTabResult;

public class TabResultCallback extends NdCallbackListener {
    
    final NdMallActivity activity;
    
    public TabResultCallback(NdMallActivity activity) {
        this.activity = activity;
    }
    
    public void onTabResult(int error, NdTabResult result) {
        if (NdMallActivity.getProgressDialog(activity) != null) {
            NdMallActivity.getProgressDialog(activity).setOnCancelListener(null);
            NdMallActivity.getProgressDialog(activity).cancel();
        }
        if ((error == 0) && (result != null)) {
            NdMallActivity.callApplyTabResult(activity, result);
            NdMallActivity.callSaveTabResult(activity, result);
        } else if (NdMallActivity.getTabResult(activity) == null) {
            Toast.makeText(activity, StringIds.ndIncentiveLoadMallFail, Toast.LENGTH_SHORT)
                    .show();
            activity.finish();
        }
    }

    @Override
    public void callback(int code, Object value) {
        onTabResult(code, (NdTabResult) value);
    }

}
