/*
 * Fetches one page of a user's point spending records between two times and returns them as an
 * NdIntegralConsumQueue. requestConsumeRecords stores the pagination, builds the JSON body and
 * sends it through BaseRequest.send with action 106 on ApiConfig.QUERY_URL. BaseRequest then calls
 * onResponse, which on code 0 reads the totals and the "ConsumeList" array and otherwise reports
 * the code with null data.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdIntegralConsum;
import com.nd.incentive.entity.NdIntegralConsumQueue;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecordRequest extends BaseRequest<NdIntegralConsumQueue> {
    /**
     * Kept between request and reply so the parsed queue echoes the page that was asked for.
     */
    private NdPagination pagination;

    /**
     * Keys are Uin, AppId, BeginTime, EndTime, PageIndex and PageSize, and the time strings are
     * passed through as given. pagination must be non-null, and a JSON failure yields null.
     */
    private String buildConsumeBody(final String uin, final int appId, final String beginTime, final String endTime,
            final NdPagination pagination) {
        String string = null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uin", uin);
            jsonObject.put("AppId", appId);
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

    private void parseConsumeQueue(final int code, final HttpResponse httpResponse) {
        final NdIntegralConsumQueue ndIntegralConsumQueue = new NdIntegralConsumQueue();
        // Both totals default to 0 when absent or blank, so a reply with only a list still yields
        // a usable queue.
        String totalConsume = httpResponse.getString("TotalConsume");
        if (totalConsume == null || totalConsume.trim().equals("")) {
            totalConsume = "0";
        }
        ndIntegralConsumQueue.setTotalConsume(Integer.parseInt(totalConsume));
        String consumeCount = httpResponse.getString("ConsumeCount");
        if (consumeCount == null || consumeCount.trim().equals("")) {
            consumeCount = "0";
        }
        ndIntegralConsumQueue.setTotalCount(Integer.parseInt(consumeCount));
        ndIntegralConsumQueue.setPagination(this.pagination);
        final List<NdIntegralConsum> list = new ArrayList<NdIntegralConsum>();
        // A missing or empty list leaves the queue with an empty list, not null.
        final JSONArray array = httpResponse.getJsonArray("ConsumeList");
        if (array != null && array.length() > 0) {
            for (int length = array.length(), i = 0; i < length; ++i) {
                try {
                    // Each record is parsed inside its own try, so one malformed entry is skipped
                    // without losing the others.
                    final JSONObject jsonObject = array.getJSONObject(i);
                    final NdIntegralConsum ndIntegralConsum = new NdIntegralConsum();
                    ndIntegralConsum.setCreateTime(this.getString(jsonObject, "CreateTime", null));
                    ndIntegralConsum.setObjId(this.getString(jsonObject, "ObjId", null));
                    ndIntegralConsum.setObjName(this.getString(jsonObject, "ObjName", null));
                    // Numeric fields default to "0" when the key is missing or null, and text
                    // fields default to null.
                    ndIntegralConsum.setObjCount(Integer.parseInt(this.getString(jsonObject, "ObjCount", "0")));
                    ndIntegralConsum.setPoint(Integer.parseInt(this.getString(jsonObject, "Point", "0")));
                    ndIntegralConsum.setRemark(this.getString(jsonObject, "Remark", null));
                    ndIntegralConsum.setConsumeType(Integer.parseInt(this.getString(jsonObject, "ConsumeType", "0")));
                    list.add(ndIntegralConsum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ndIntegralConsumQueue.setList(list);
        this.notifyListener(code, ndIntegralConsumQueue);
    }

    public int requestConsumeRecords(final String uin, final int appId, final String beginTime, final String endTime,
            final NdPagination pagination, final Context context, final NdCallbackListener<NdIntegralConsumQueue> callback) {
        this.pagination = pagination;
        this.listener = callback;
        return this.send(ApiConfig.QUERY_URL, 106, 0, this.buildConsumeBody(uin, appId, beginTime, endTime, pagination), context, callback);
    }

    @Override
    protected void onResponse(final HttpResponse httpResponse) {
        final int statusCode = httpResponse.getCode();
        // Any code other than 0 is handed to notifyListener with null data.
        switch (statusCode) {
            default: {
                FileLogger.error(this.tag, "this error code is " + statusCode, this.context);
                this.notifyListener(statusCode, null);
                break;
            }
            case 0: {
                FileLogger.debug(this.tag, "success request data!", this.context);
                this.parseConsumeQueue(statusCode, httpResponse);
                break;
            }
        }
    }
}
