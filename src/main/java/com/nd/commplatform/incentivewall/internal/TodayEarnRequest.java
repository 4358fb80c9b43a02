/*
 * Queries the points earned today under one rule as a CurrenDateEarnPointsInfo. requestTodayEarn
 * sends {"RuleId": ruleId} with action 110 on ApiConfig.QUERY_URL. On code 0, onResponse reads
 * "PointsGot" and "PointsTotal".
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.CurrenDateEarnPointsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayEarnRequest extends BaseRequest<CurrenDateEarnPointsInfo> {
    private void parseEarnPoints(final int code, final HttpResponse httpResponse) {
        final CurrenDateEarnPointsInfo currenDateEarnPointsInfo = new CurrenDateEarnPointsInfo();
        // Reads each count with "0" as the default passed to HttpResponse.getString, then parses
        // it as an int.
        final String pointsGot = httpResponse.getString("PointsGot", "0");
        final String pointsTotal = httpResponse.getString("PointsTotal", "0");
        currenDateEarnPointsInfo.setPointsGot(Integer.parseInt(pointsGot));
        currenDateEarnPointsInfo.setPointsTotal(Integer.parseInt(pointsTotal));
        this.notifyListener(code, currenDateEarnPointsInfo);
    }

    /**
     * Returns the rule id wrapped in a one-key JSON object, or null if building the JSON fails.
     */
    private String buildRuleBody(final int ruleId) {
        String string = null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RuleId", ruleId);
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    public int requestTodayEarn(final int ruleId, final Context context, final NdCallbackListener<CurrenDateEarnPointsInfo> callback) {
        this.listener = callback;
        return this.send(ApiConfig.QUERY_URL, 110, 0, this.buildRuleBody(ruleId), context, callback);
    }

    @Override
    protected void onResponse(final HttpResponse httpResponse) {
        final int statusCode = httpResponse.getCode();
        // Any non-zero code skips parsing and reaches the listener with null data.
        switch (statusCode) {
            default: {
                FileLogger.error(this.tag, "this error code is " + statusCode, this.context);
                this.notifyListener(statusCode, null);
                break;
            }
            case 0: {
                FileLogger.debug(this.tag, "success request data!", this.context);
                this.parseEarnPoints(statusCode, httpResponse);
                break;
            }
        }
    }
}
