/*
 * Queries a user's point balance and expiry as an NdPointInfo. requestBalance sends a body holding
 * only the user id, with action 101 on ApiConfig.QUERY_URL, and onResponse parses the reply on
 * code 0.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPointInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PointBalanceRequest extends BaseRequest<NdPointInfo> {
    /**
     * Returns {"Uin": uin} as text, or null if building the JSON fails.
     */
    private String buildBalanceBody(final String uin) {
        String string = null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    private void parsePointInfo(final int code, final HttpResponse httpResponse) {
        final NdPointInfo ndPointInfo = new NdPointInfo();
        // Null or blank totals are taken as 0 before parsing, while the expiry time is stored as
        // received and may be null.
        String totalPoint = httpResponse.getString("TotalPoint");
        if (totalPoint == null || totalPoint.trim().equals("")) {
            totalPoint = "0";
        }
        ndPointInfo.totalPoint = Integer.parseInt(totalPoint);
        String expirePoint = httpResponse.getString("ExpirePoint");
        if (expirePoint == null || expirePoint.trim().equals("")) {
            expirePoint = "0";
        }
        ndPointInfo.expirePoint = Integer.parseInt(expirePoint);
        ndPointInfo.expireTime = httpResponse.getString("Expire");
        this.notifyListener(code, ndPointInfo);
    }

    public int requestBalance(final String uin, final Context context, final NdCallbackListener<NdPointInfo> callback) {
        this.listener = callback;
        return this.send(ApiConfig.QUERY_URL, 101, 0, this.buildBalanceBody(uin), context, callback);
    }

    @Override
    protected void onResponse(final HttpResponse httpResponse) {
        final int statusCode = httpResponse.getCode();
        // Codes other than 0 reach the listener with null data.
        switch (statusCode) {
            default: {
                FileLogger.error(this.tag, "this error code is " + statusCode, this.context);
                this.notifyListener(statusCode, null);
                break;
            }
            case 0: {
                FileLogger.debug(this.tag, "success request data!", this.context);
                this.parsePointInfo(statusCode, httpResponse);
                break;
            }
        }
    }
}
