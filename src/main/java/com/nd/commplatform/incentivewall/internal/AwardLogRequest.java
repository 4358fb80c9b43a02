/*
 * Fetches one page of a user's award log and hands it to the caller as an NdPageList.
 * requestAwardLog builds a JSON body from the user id, type and page and passes it to
 * BaseRequest.send with action 104 on ApiConfig.QUERY_URL. When the transfer finishes, BaseRequest
 * calls onResponse. On code 0 it turns the "Data" array and "TotalCount" into the page; on any
 * other code it reports the code with null data. The pagination given at request time is kept in a
 * field so the parsed page can carry it back.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAwardIncentiveLogInfo;
import com.nd.incentive.entity.NdIncentiveExInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardLogRequest extends BaseRequest<NdPageList<NdAwardIncentiveLogInfo>> {
    /**
     * Set by requestAwardLog and read only by parseLogList, so a later request on the same
     * instance replaces the pagination attached to an earlier one's result.
     */
    private NdPagination pagination;

    /**
     * Serialises the query as a JSON object with keys Uin, Type, PageNo and PageSize. pagination
     * must be non-null, and the method returns null if building the JSON throws.
     */
    private String buildLogBody(final String uin, final int type, final NdPagination pagination) {
        String string = null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            jsonObject.put("Type", type);
            jsonObject.put("PageNo", pagination.getPageIndex());
            jsonObject.put("PageSize", pagination.getPageSize());
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    private void parseLogList(final int code, final HttpResponse httpResponse) {
        final NdPageList<NdAwardIncentiveLogInfo> ndPageList = new NdPageList<NdAwardIncentiveLogInfo>();
        final List<NdAwardIncentiveLogInfo> list = new ArrayList<NdAwardIncentiveLogInfo>();
        // A missing or empty "Data" array is not treated as an error: the page is still delivered,
        // with an empty list and the total count.
        final JSONArray array = httpResponse.getJsonArray("Data");
        if (array != null && array.length() > 0) {
            for (int length = array.length(), i = 0; i < length; ++i) {
                try {
                    // Each entry has its own try, so an element that is not a JSON object is
                    // skipped and the rest are kept; with three entries where the second is
                    // malformed, the list holds two.
                    final JSONObject jsonObject = array.getJSONObject(i);
                    final NdAwardIncentiveLogInfo ndAwardIncentiveLogInfo = new NdAwardIncentiveLogInfo();
                    // BaseRequest.getString makes missing numeric keys fall back to "-1" and
                    // missing text keys fall back to null. A present but non-numeric value makes
                    // Integer.parseInt throw NumberFormatException out of this method.
                    ndAwardIncentiveLogInfo.setType(Integer.parseInt(this.getString(jsonObject, "Type", "-1")));
                    ndAwardIncentiveLogInfo.setTypeName(this.getString(jsonObject, "TypeName", null));
                    ndAwardIncentiveLogInfo.setAppId(Integer.parseInt(this.getString(jsonObject, "AppId", "-1")));
                    ndAwardIncentiveLogInfo.setAppName(this.getString(jsonObject, "AppName", null));
                    ndAwardIncentiveLogInfo.setPoint(Integer.parseInt(this.getString(jsonObject, "Point", "-1")));
                    ndAwardIncentiveLogInfo.setTime(this.getString(jsonObject, "Time", null));
                    ndAwardIncentiveLogInfo.setOs(Integer.parseInt(this.getString(jsonObject, "Os", "-1")));
                    ndAwardIncentiveLogInfo.setOperate(this.getString(jsonObject, "Operate", null));
                    final List<NdIncentiveExInfo> ndIncentiveExList = new ArrayList<NdIncentiveExInfo>();
                    // optJSONArray yields null when "Ex" is absent or not an array, so such
                    // entries get an empty ex list rather than null.
                    final JSONArray jsonArray = jsonObject.optJSONArray("Ex");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int length2 = jsonArray.length(), j = 0; j < length2; ++j) {
                            try {
                                final JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                final NdIncentiveExInfo ndIncentiveExInfo = new NdIncentiveExInfo();
                                ndIncentiveExInfo.setCode(this.getString(jsonObject2, "Code", null));
                                ndIncentiveExInfo.setStartTime(this.getString(jsonObject2, "Start", null));
                                ndIncentiveExInfo.setExpireTime(this.getString(jsonObject2, "Expire", null));
                                ndIncentiveExInfo.setUsed(Integer.parseInt(this.getString(jsonObject2, "Used", "-1")));
                                ndIncentiveExList.add(ndIncentiveExInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ndAwardIncentiveLogInfo.setExList(ndIncentiveExList);
                    list.add(ndAwardIncentiveLogInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null or blank total is read as 0 so that Integer.parseInt does not fail on it.
        String stringValue = httpResponse.getString("TotalCount");
        if (stringValue == null || stringValue.trim().equals("")) {
            stringValue = "0";
        }
        ndPageList.setList(list);
        ndPageList.setTotalCount(Integer.parseInt(stringValue));
        ndPageList.setPagination(this.pagination);
        this.notifyListener(code, ndPageList);
    }

    public int requestAwardLog(final String uin, final int type, final NdPagination pagination, final Context context,
            final NdCallbackListener<NdPageList<NdAwardIncentiveLogInfo>> callback) {
        this.pagination = pagination;
        this.listener = callback;
        return this.send(ApiConfig.QUERY_URL, 104, 0, this.buildLogBody(uin, type, pagination), context, callback);
    }

    @Override
    protected void onResponse(final HttpResponse httpResponse) {
        final int statusCode = httpResponse.getCode();
        // Only code 0 is parsed. Every other code, including negative ones, reaches the listener
        // with null data, and notifyListener also logs the user out when the code is 17.
        switch (statusCode) {
            default: {
                FileLogger.error(this.tag, "this error code is " + statusCode, this.context);
                this.notifyListener(statusCode, null);
                break;
            }
            case 0: {
                FileLogger.debug(this.tag, "success request data!", this.context);
                this.parseLogList(statusCode, httpResponse);
                break;
            }
        }
    }
}
