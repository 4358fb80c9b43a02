package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPointInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends action 101 to QUERY_URL with {"Uin": ...}, and returns the balance as NdPointInfo.
 */
public class PointBalanceRequest extends BaseRequest<NdPointInfo> {
    private String buildBalanceBody(final String uin) {
        String string = null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            string = jsonObject.toString();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return string;
    }

    private void parsePointInfo(final int n, final HttpResponse httpResponse) {
        final NdPointInfo ndPointInfo = new NdPointInfo();
        String stringValue = httpResponse.getString("TotalPoint");
        // A missing or blank TotalPoint counts as 0. Non-numeric text still throws from parseInt.
        if (stringValue == null || stringValue.trim().equals("")) {
            stringValue = "0";
        }
        ndPointInfo.totalPoint = Integer.parseInt(stringValue);
        String stringValue2 = httpResponse.getString("ExpirePoint");
        // ExpirePoint follows the same rule: missing or blank gives 0.
        if (stringValue2 == null || stringValue2.trim().equals("")) {
            stringValue2 = "0";
        }
        ndPointInfo.expirePoint = Integer.parseInt(stringValue2);
        ndPointInfo.expireTime = httpResponse.getString("Expire");
        this.notifyListener(n, ndPointInfo);
    }

    public int requestBalance(final String s, final Context context, final NdCallbackListener<NdPointInfo> callback) {
        this.listener = callback;
        return this.send(ApiConfig.QUERY_URL, 101, 0, this.buildBalanceBody(s), context, callback);
    }

    @Override
    protected void onResponse(final HttpResponse httpResponse) {
        final int statusCode = httpResponse.getCode();
        // Status 0 is parsed; any other code is logged and forwarded with null data.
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
