/*
 * Requests one page of a user's vouchers of a given type, optionally only the unused ones, and
 * returns them as an NdPageList with the requested pagination attached. load stores the
 * pagination, builds the JSON body and sends it to the query URL. onResponse routes code 0 to
 * parseResponse and any other code to the listener with null. parseResponse writes each Data
 * element directly into the public fields of an NdVoucherIncentiveInfo.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;
import com.nd.incentive.entity.NdVoucherIncentiveInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherListRequest extends
        BaseRequest<NdPageList<NdVoucherIncentiveInfo>> {

    /**
     * Set in load and attached to the page list in parseResponse. A later load on the same
     * instance replaces it before an earlier reply is parsed.
     */
    private NdPagination pagination;

    private String buildParams(String uin, int type, boolean unUsed,
            NdPagination pagination) {
        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            jsonObject.put("Type", type);
            // The flag is sent as a number: true becomes 1 and false becomes 0. PageNo carries the
            // page index, and pagination must be non-null because its getters run outside what the
            // catch handles.
            jsonObject.put("UnUsed", unUsed ? 1 : 0);
            jsonObject.put("PageNo", pagination.getPageIndex());
            jsonObject.put("PageSize", pagination.getPageSize());
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void parseResponse(int errorCode, HttpResponse response) {
        NdPageList<NdVoucherIncentiveInfo> pageList = new NdPageList<NdVoucherIncentiveInfo>();
        List<NdVoucherIncentiveInfo> voucherList = new ArrayList<NdVoucherIncentiveInfo>();
        JSONArray jsonArray = response.getJsonArray("Data");
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    NdVoucherIncentiveInfo voucherInfo = new NdVoucherIncentiveInfo();
                    // Type and Used fall back to "-1", so a missing value reads as -1. Start and
                    // Expire are kept as raw strings in startTime and expireTime.
                    voucherInfo.type = Integer.parseInt(getString(object, "Type", "-1"));
                    voucherInfo.typeName = getString(object, "TypeName", null);
                    voucherInfo.typeNote = getString(object, "TypeNote", null);
                    voucherInfo.typeEx = getString(object, "TypeEx", null);
                    voucherInfo.code = getString(object, "Code", null);
                    voucherInfo.startTime = getString(object, "Start", null);
                    voucherInfo.expireTime = getString(object, "Expire", null);
                    voucherInfo.used = Integer.parseInt(getString(object, "Used", "-1"));
                    voucherList.add(voucherInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String totalCountStr = response.getString("TotalCount");
        // A null or blank TotalCount becomes 0, so parseInt never sees an empty string.
        if (totalCountStr == null
                || totalCountStr.trim().equals("")) {
            totalCountStr = "0";
        }
        pageList.setList(voucherList);
        pageList.setTotalCount(Integer.parseInt(totalCountStr));
        pageList.setPagination(pagination);
        notifyListener(errorCode, pageList);
    }
    
    /**
     * 加载数据
     */
    public int load(String uin, int type, boolean unUsed,
            NdPagination pagination, Context context,
            NdCallbackListener<NdPageList<NdVoucherIncentiveInfo>> callbackListener) {
        this.pagination = pagination;
        this.listener = callbackListener;
        String params = buildParams(uin, type, unUsed, pagination);
        int requestCode = send(ApiConfig.QUERY_URL,
                102, 0, params, context,
                callbackListener);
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
                FileLogger.error(tag, "this error code is " + errorCode,
                        context);
                notifyListener(errorCode, null);
        }
    }

}
