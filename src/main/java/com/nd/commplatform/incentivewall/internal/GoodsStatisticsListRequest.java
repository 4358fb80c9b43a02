/*
 * Requests one page of per-app gift statistics for a category and returns them as an NdPageList of
 * NdGoodsStatisticsInfo. load saves the pagination, then puts the category, app id, page index and
 * page size into a JSON body and sends it to the mall URL. Response code 0 leads to parseResponse,
 * which reads the total and the CategoryGiftArray entries. Any other code notifies the listener
 * with null.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdGoodsStatisticsInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品统计列表请求
 */
public class GoodsStatisticsListRequest extends
        BaseRequest<NdPageList<NdGoodsStatisticsInfo>> {
    
    /**
     * Holds the pagination from the latest load call; a second load overwrites it. Within this
     * class it is only written, never read.
     */
    private NdPagination pagination;

    private String buildParams(int categoryId, String appId,
            NdPagination pagination) {
        String params = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CategoryId", categoryId);
            jsonObject.put("AppId", appId);
            // pagination must not be null: its getters are called here, outside what the
            // JSONException catch handles.
            jsonObject.put("PageIndex", pagination.getPageIndex());
            jsonObject.put("PageSize", pagination.getPageSize());
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void parseResponse(int failCode, HttpResponse response) {
        NdPageList<NdGoodsStatisticsInfo> pageList = new NdPageList<NdGoodsStatisticsInfo>();
        String totalCountStr = response.getString("TotalCount");
        // A null or blank TotalCount counts as 0, so "" gives a total of 0 instead of a parse
        // failure.
        if (totalCountStr == null
                || totalCountStr.trim().equals("")) {
            totalCountStr = "0";
        }
        pageList.setTotalCount(Integer.parseInt(totalCountStr));
        List<NdGoodsStatisticsInfo> giftList = new ArrayList<NdGoodsStatisticsInfo>();
        JSONArray arr = response.getJsonArray("CategoryGiftArray");
        if (arr != null && arr.length() > 0) {
            int len = arr.length();
            for (int i = 0; i < len; ++i) {
                // An element that is not a JSON object throws JSONException and is skipped.
                // GiftAmount defaults to "0" and the text fields default to null.
                try {
                    JSONObject object = arr.getJSONObject(i);
                    NdGoodsStatisticsInfo goodsStatisticsInfo = new NdGoodsStatisticsInfo();
                    goodsStatisticsInfo.setAppId(getString(object, "AppId", null));
                    goodsStatisticsInfo.setGoodsAmount(Integer.parseInt(getString(object, "GiftAmount", "0")));
                    goodsStatisticsInfo.setNewestGoodsName(getString(object, "NewestGiftName", null));
                    giftList.add(goodsStatisticsInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        pageList.setList(giftList);
        notifyListener(failCode, pageList);
    }

    /**
     * 加载请求
     */
    public int load(int categoryId, String appId, NdPagination pagination, 
            Context context, NdCallbackListener<NdPageList<NdGoodsStatisticsInfo>> callbackListener) {
        this.pagination = pagination;
        this.listener = callbackListener;
        String params = buildParams(categoryId, appId, pagination);
        int requestCode = send(ApiConfig.MALL_URL,
                306, 0, params,
                context, callbackListener);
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
