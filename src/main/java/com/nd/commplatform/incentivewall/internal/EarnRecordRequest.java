/*
 * Fetches one page of a user's point earning records between two times as an NdIntegralEarnQueue.
 * requestEarnRecords keeps the pagination, builds the JSON body and calls BaseRequest.send with
 * action 107 on ApiConfig.QUERY_URL. When the reply arrives, onResponse parses "TotalGet",
 * "GetCount" and the "GetList" array on code 0, and otherwise passes the code on with null data.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdIntegralEarn;
import com.nd.incentive.entity.NdIntegralEarnQueue;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnRecordRequest extends BaseRequest<NdIntegralEarnQueue> {
    /**
     * Stored by requestEarnRecords and attached to the parsed queue, so the caller gets back the
     * page it asked for.
     */
    private NdPagination pagination;

    /**
     * Builds a body with keys Uin, BeginTime, EndTime, PageIndex and PageSize. pagination must be
     * non-null, and null is returned if the JSON cannot be built.
     */
    private String buildEarnBody(final String uin, final String beginTime, final String endTime, final NdPagination pagination) {
        String string = null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            jsonObject.put("BeginTime", beginTime);
            jsonObject.put("EndTime", endTime);
            jsonObject.put("PageIndex", pagination.getPageIndex());
            jsonObject.put("PageSize", pagination.getPageSize());
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    private void parseEarnQueue(final int code, final HttpResponse httpResponse) {
        final NdIntegralEarnQueue ndIntegralEarnQueue = new NdIntegralEarnQueue();
        // Null or blank totals become 0; for example, a reply without "GetCount" reports a total
        // count of 0.
        String totalGet = httpResponse.getString("TotalGet");
        if (totalGet == null || totalGet.trim().equals("")) {
            totalGet = "0";
        }
        ndIntegralEarnQueue.setTotalGet(Integer.parseInt(totalGet));
        String getCount = httpResponse.getString("GetCount");
        if (getCount == null || getCount.trim().equals("")) {
            getCount = "0";
        }
        ndIntegralEarnQueue.setTotalCount(Integer.parseInt(getCount));
        ndIntegralEarnQueue.setPagination(this.pagination);
        final List<NdIntegralEarn> list = new ArrayList<NdIntegralEarn>();
        // A missing or empty list still delivers the queue with the totals and an empty list.
        final JSONArray array = httpResponse.getJsonArray("GetList");
        if (array != null && array.length() > 0) {
            for (int length = array.length(), i = 0; i < length; ++i) {
                try {
                    // A malformed entry is skipped by its own catch and the remaining entries are
                    // still collected. Missing numeric keys become 0 and missing text keys become
                    // null.
                    final JSONObject jsonObject = array.getJSONObject(i);
                    final NdIntegralEarn ndIntegralEarn = new NdIntegralEarn();
                    ndIntegralEarn.setCreateTime(this.getString(jsonObject, "CreateTime", null));
                    ndIntegralEarn.setRuleId(Integer.parseInt(this.getString(jsonObject, "RuleId", "0")));
                    ndIntegralEarn.setRuleName(this.getString(jsonObject, "RuleName", null));
                    ndIntegralEarn.setOperate(this.getString(jsonObject, "Operate", null));
                    ndIntegralEarn.setPoint(Integer.parseInt(this.getString(jsonObject, "Point", "0")));
                    list.add(ndIntegralEarn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ndIntegralEarnQueue.setList(list);
        this.notifyListener(code, ndIntegralEarnQueue);
    }

    public int requestEarnRecords(final String uin, final String beginTime, final String endTime, final NdPagination pagination,
            final Context context, final NdCallbackListener<NdIntegralEarnQueue> callback) {
        this.pagination = pagination;
        this.listener = callback;
        return this.send(ApiConfig.QUERY_URL, 107, 0, this.buildEarnBody(uin, beginTime, endTime, pagination), context, callback);
    }

    @Override
    protected void onResponse(final HttpResponse httpResponse) {
        final int statusCode = httpResponse.getCode();
        // Non-zero codes go to notifyListener with no data; only code 0 is parsed.
        switch (statusCode) {
            default: {
                FileLogger.error(this.tag, "this error code is " + statusCode, this.context);
                this.notifyListener(statusCode, null);
                break;
            }
            case 0: {
                FileLogger.debug(this.tag, "success request data!", this.context);
                this.parseEarnQueue(statusCode, httpResponse);
                break;
            }
        }
    }
}
