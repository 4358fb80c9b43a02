/*
 * Fetches the point rules from the query service and keeps only the rules that have a task name.
 * load sends an empty JSON object. Response code 0 lets parseResponse build the list, and any
 * other code notifies the listener with null.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.text.TextUtils;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdIncentiveRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分规则列表请求
 */
public class IncentiveRuleListRequest extends BaseRequest<List<NdIncentiveRule>> {
    
    /**
     * 拼接请求参数
     */
    private String buildParams(String appId) {
        // The appId argument is not used, so the body is always {}.
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }
    
    private void parseResponse(int errorCode, HttpResponse response) {
        List<NdIncentiveRule> ruleList = new ArrayList<NdIncentiveRule>();
        JSONArray rulesArray = response.getJsonArray("RuleList");
        if (rulesArray != null && rulesArray.length() > 0) {
            int len = rulesArray.length();
            for (int i = 0; i < len; ++i) {
                try {
                    JSONObject jsonObject = rulesArray.getJSONObject(i);
                    NdIncentiveRule rule = new NdIncentiveRule();
                    int ruleId = Integer.parseInt(getString(jsonObject, "RuleId", "-1"));
                    rule.setRuleId(ruleId);
                    // An entry with a missing or empty TaskName is dropped even though its RuleId
                    // was already read, so the delivered list can be shorter than RuleList.
                    String taskName = getString(jsonObject, "TaskName", "");
                    if (!TextUtils.isEmpty(taskName)) {
                        int rulePoint = Integer.parseInt(getString(jsonObject, "RulePoint", "0"));
                        rule.setRulePoint(rulePoint);
                        rule.setTaskName(taskName);
                        // Status 1 marks the rule complete. 0, a missing value or any other
                        // number, such as 2, marks it incomplete.
                        boolean complete = Integer.parseInt(getString(jsonObject, "Status", "0")) == 1;
                        rule.setComplete(complete);
                        ruleList.add(rule);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing RuleList gives an empty list, not null; the listener receives null only for a
        // nonzero code.
        notifyListener(errorCode, ruleList);
    }

    /**
     * 加载请求
     */
    public int load(Context context, NdCallbackListener<List<NdIncentiveRule>> callbackListener) {
        this.listener = callbackListener;
        String param = buildParams(null);
        int requestCode = send(ApiConfig.QUERY_URL, 114,
                0, param, context, callbackListener);
        return requestCode;
    }
    
    @Override
    protected void onResponse(HttpResponse response) {
        int errorCode = response.getCode();
        switch (errorCode) {
            case 0:
                FileLogger.debug(tag, "success request data!", context);
                parseResponse(errorCode, response);
                break;
            default:
                FileLogger.error(tag, "this error code is " + errorCode, context);
                notifyListener(errorCode, null);
        }
    }

}
