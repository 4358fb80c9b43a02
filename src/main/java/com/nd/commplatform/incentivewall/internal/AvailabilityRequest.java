/*
 * Asks the query service whether the current user is available and reports the answer as a
 * Boolean. load sends an empty JSON object; response code 0 leads to parseResponse, and any other
 * code notifies the listener with null.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.text.TextUtils;

import com.nd.incentive.NdCallbackListener;

import org.json.JSONObject;

/**
 * 用户可用性请求
 */
public class AvailabilityRequest extends BaseRequest<Boolean> {
    
    private void parseResponse(int errorCode, HttpResponse response) {
        Boolean isAvailable = true;
        String available = response.getString("IsAvailable");
        // Only the exact string "0" gives false. A missing value, an empty value or any other
        // value, such as "1", leaves the result true.
        if (!TextUtils.isEmpty(available) && "0".equals(available)) {
            isAvailable = false;
        }
        notifyListener(errorCode, isAvailable);
    }

    /**
     * 发起请求
     */
    public int load(Context context, NdCallbackListener<Boolean> callbackListener) {
        this.listener = callbackListener;
        String param = new JSONObject().toString();
        int requestCode = send(ApiConfig.QUERY_URL, 113,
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
