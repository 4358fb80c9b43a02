/*
 * Posts a point operation for a user, with an item, count and note, and returns the resulting
 * point balance as an NdPointInfo. requestAward sends the JSON body through BaseRequest.send with
 * action 201 on ApiConfig.CONSUME_URL. On code 0, onResponse parses "TotalPoint", "ExpirePoint"
 * and "Expire".
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPointInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PointAwardRequest extends BaseRequest<NdPointInfo> {
    /**
     * Keys are Uin, Point, Item, Count and Note. JSONObject.put removes a key whose value is null,
     * so a null item or note is left out of the body.
     */
    private String buildPointBody(final String uin, final int point, final String item, final int count,
            final String note) {
        String string = null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            jsonObject.put("Point", point);
            jsonObject.put("Item", item);
            jsonObject.put("Count", count);
            jsonObject.put("Note", note);
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    private void parsePointInfo(final int code, final HttpResponse httpResponse) {
        final NdPointInfo ndPointInfo = new NdPointInfo();
        // Blank or missing point totals are read as 0. "Expire" is passed through as received and
        // may be null.
        String totalPoint = httpResponse.getString("TotalPoint");
        if (totalPoint == null || totalPoint.trim().equals("")) {
            totalPoint = "0";
        }
        ndPointInfo.setTotalPoint(Integer.parseInt(totalPoint));
        String expirePoint = httpResponse.getString("ExpirePoint");
        if (expirePoint == null || expirePoint.trim().equals("")) {
            expirePoint = "0";
        }
        ndPointInfo.setExpirePoint(Integer.parseInt(expirePoint));
        ndPointInfo.setExpireTime(httpResponse.getString("Expire"));
        this.notifyListener(code, ndPointInfo);
    }

    public int requestAward(final String uin, final int point, final String item, final int count, final String note,
            final Context context, final NdCallbackListener<NdPointInfo> callback) {
        this.listener = callback;
        return this.send(ApiConfig.CONSUME_URL, 201, 0, this.buildPointBody(uin, point, item, count, note), context, callback);
    }

    @Override
    protected void onResponse(final HttpResponse httpResponse) {
        final int statusCode = httpResponse.getCode();
        // Only code 0 produces an NdPointInfo; other codes reach the listener with null data.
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
