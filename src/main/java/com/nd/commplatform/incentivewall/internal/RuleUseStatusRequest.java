/*
 * Queries a user's usage status for one rule and returns it as an NdRuleUseStatus. load sends the
 * rule id and uin as JSON to the query URL. Response code 0 leads to parseResponse, which reads
 * four counters and two timestamps, and any other code notifies the listener with null.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdRuleUseStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleUseStatusRequest extends BaseRequest<NdRuleUseStatus> {
    
    private String buildParams(int ruleId, String uin) {
        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RuleId", ruleId);
            // A null uin leaves the Uin key out of the body, because org.json removes a key whose
            // value is null.
            jsonObject.put("Uin", uin);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    private void parseResponse(int errorCode, HttpResponse response) {
        NdRuleUseStatus useStatus = new NdRuleUseStatus();
        // NextPoints, TotalCount, CircleCount and PersistCount each fall back to "0" and are
        // parsed as int.
        useStatus.setNextPoints(Integer.parseInt(response.getString("NextPoints", "0")));
        useStatus.setTotalCount(Integer.parseInt(response.getString("TotalCount", "0")));
        useStatus.setCircleCount(Integer.parseInt(response.getString("CircleCount", "0")));
        useStatus.setPersistCount(Integer.parseInt(response.getString("PersistCount", "0")));
        // LastTime and CircleTime are parsed by FileUtils.parseDate with a year-month-day,
        // 24-hour, to-the-second pattern.
        useStatus.setLastTime(FileUtils.parseDate(response.getString("LastTime"), 
                "yyyy-MM-dd HH:mm:ss"));
        useStatus.setCircleTime(FileUtils.parseDate(response.getString("CircleTime"), 
                "yyyy-MM-dd HH:mm:ss"));
        notifyListener(errorCode, useStatus);
    }
    
    /**
     * 加载数据
     */
    public int load(int ruleId, String uin, Context context, NdCallbackListener<NdRuleUseStatus> callbackListener) {
        this.listener = callbackListener;
        String param = buildParams(ruleId, uin);
        int requestCode = send(ApiConfig.QUERY_URL, 108,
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
