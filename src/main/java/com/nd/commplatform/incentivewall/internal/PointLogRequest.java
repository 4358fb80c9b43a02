/*
 * Loads one page of a user's point log and returns it as an NdPageList that also carries the
 * requested pagination. load stores the pagination in a field, then sends the uin with the page
 * number and size to the query URL. onResponse hands code 0 to parseResponse and notifies null for
 * any other code. parseResponse builds one log entry per Data element, then adds the total and the
 * stored pagination.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91PointLogInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分日志请求
 */
public class PointLogRequest extends
        BaseRequest<NdPageList<NdAward91PointLogInfo>> {
    
    /**
     * Written by load and read by parseResponse. If load is called again on the same instance
     * before the first reply arrives, that reply carries the newer pagination.
     */
    private NdPagination pagination;

    private String buildParams(String uin, NdPagination pagination) {
        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            // The page index is sent under the key PageNo. pagination must be non-null, because
            // its getters run outside what the catch handles.
            jsonObject.put("PageNo", pagination.getPageIndex());
            jsonObject.put("PageSize", pagination.getPageSize());
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void parseResponse(int errorCode, HttpResponse response) {
        NdPageList<NdAward91PointLogInfo> pageList = new NdPageList<NdAward91PointLogInfo>();
        List<NdAward91PointLogInfo> list = new ArrayList<NdAward91PointLogInfo>();
        JSONArray array = response.getJsonArray("Data");
        if (array != null && array.length() > 0) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    NdAward91PointLogInfo info = new NdAward91PointLogInfo();
                    // AppId, Point and Os fall back to "-1" before parsing, so a missing value
                    // shows up as -1. The text fields fall back to null.
                    info.setAppId(Integer.parseInt(getString(jsonObject,
                            "AppId", "-1")));
                    info.setAppName(getString(jsonObject, "AppName", null));
                    info.setPoint(Integer.parseInt(getString(jsonObject,
                            "Point", "-1")));
                    info.setTime(getString(jsonObject, "Time", null));
                    info.setOs(Integer.parseInt(getString(jsonObject, "Os",
                            "-1")));
                    info.setOperate(getString(jsonObject, "Operate", null));
                    list.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String totalCountStr = response.getString("TotalCount");
        // A null or blank TotalCount becomes 0, so an empty reply still yields a valid page list.
        if (totalCountStr == null
                || totalCountStr.trim().equals("")) {
            totalCountStr = "0";
        }
        pageList.setList(list);
        pageList.setTotalCount(Integer.parseInt(totalCountStr));
        pageList.setPagination(pagination);
        notifyListener(errorCode, pageList);
    }

    /**
     * 加载数据
     */
    public int load(String uin, NdPagination pagination, Context context,
            NdCallbackListener<NdPageList<NdAward91PointLogInfo>> callbackListener) {
        this.pagination = pagination;
        this.listener = callbackListener;
        String param = buildParams(uin, pagination);
        int requestCode = send(ApiConfig.QUERY_URL, 103,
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
