/*
 * Loads one rule by id and copies the reply onto an NdRuleInfo. load sends the rule id as JSON to
 * the query URL. onResponse passes code 0 to parseResponse, which fills in the rule fields and
 * notifies the listener, and notifies the listener with null for any other code. load takes no
 * Context argument and passes the inherited context field to send.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdRuleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规则详情请求
 */
public class RuleDetailRequest extends BaseRequest<NdRuleInfo> {
    
    private void parseResponse(int errorCode, HttpResponse response) {
        NdRuleInfo ndRule = new NdRuleInfo();
        ndRule.setRuleName(response.getString("RuleName"));
        ndRule.setRulePointDesc(response.getString("RulePointDesc"));
        ndRule.setRuleFrequencyDesc(response.getString("RuleFrequencyDesc"));
        // Circle, CircleCount and Type are parsed as int with a "0" fallback. The text fields keep
        // whatever getString returns.
        int circle = Integer.parseInt(response.getString("Circle", "0"));
        ndRule.setCircle(circle);
        int circleCount = Integer.parseInt(response.getString("CircleCount", "0"));
        ndRule.setCircleCount(circleCount);
        int type = Integer.parseInt(response.getString("Type", "0"));
        ndRule.setType(type);
        ndRule.setPoints(response.getString("Points"));
        String note = response.getString("Note");
        ndRule.setNote(note);
        notifyListener(errorCode, ndRule);
    }
    
    private String buildParams(int ruleId) {
        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is a fixed non-null name and the value an int, so the put cannot fail and
            // the body is never null.
            jsonObject.put("RuleId", ruleId);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 发起请求
     */
    public int load(int ruleId, NdCallbackListener<NdRuleInfo> callbackListener) {
        this.listener = callbackListener;
        String param = buildParams(ruleId);
        int requestCode = send(ApiConfig.QUERY_URL, 109,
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
