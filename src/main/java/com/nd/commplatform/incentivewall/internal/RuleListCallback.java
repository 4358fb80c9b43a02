/*
 * Receives the incentive rule list for the wall activity. On code 0 the list goes to
 * callRenderRules; on any other code a short toast shows the text from getResult when it is
 * non-empty, or the default failure string otherwise. callback casts the value to a rule list
 * without checking element types.
 */
package com.nd.commplatform.incentivewall.internal;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.entity.NdIncentiveRule;

import java.util.List;

public class RuleListCallback extends NdCallbackListener {

    final NdIncentiveWallActivity activity;
    
    public RuleListCallback(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }
    
    public void onRulesLoaded(int error, List<NdIncentiveRule> rules) {
        if (error == 0) {
            NdIncentiveWallActivity.callRenderRules(activity, rules);
        } else {
            String detailInfo = getResult();
            if (!TextUtils.isEmpty(detailInfo)) {
                Toast.makeText(activity, detailInfo,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, StringIds.ndIncentiveNoteFail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(int code, Object value) {
        onRulesLoaded(code, (List<NdIncentiveRule>)value);
    }

}
