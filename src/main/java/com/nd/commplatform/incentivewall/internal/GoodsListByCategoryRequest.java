/*
 * Requests one page of goods for a category from the mall endpoint and turns the reply into an
 * NdPageList for a callback. requestGiftList stores the listener, serializes category, app, uin
 * and paging values through buildParams, and hands the body to send with method code 307.
 * onResponse routes reply code 0 to parseResponse, which builds the items and notifies the
 * listener once; any other code notifies it with null. The listener, tag and context fields come
 * from BaseRequest.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdGoodsInfoBase;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListByCategoryRequest extends
        BaseRequest<NdPageList<NdGoodsInfoBase>> {

    private NdPagination pagination;

    /**
     * Produces the JSON body with five keys, reading index and size from pagination, which
     * therefore must not be null. A JSONException from put is printed and null is returned as the
     * body.
     */
    private String buildParams(int categoryId, String appId,
            int uin, NdPagination pagination) {
        JSONObject jsonObject = new JSONObject();
        String requestParams = null;

        final String categoryIdKey = "CategoryId";

        final String appIdKey = "AppId";

        final String uinKey = "Uin";

        final String pageIndexKey = "PageIndex";

        final String pageSizeKey = "PageSize";
        try {
            jsonObject.put(categoryIdKey, categoryId);

            jsonObject.put(appIdKey, appId);

            jsonObject.put(uinKey, uin);

            jsonObject.put(pageIndexKey, pagination.getPageIndex());

            jsonObject.put(pageSizeKey, pagination.getPageSize());

            requestParams = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    private void parseResponse(int err, HttpResponse resp) {
        NdPageList<NdGoodsInfoBase> res = new NdPageList<NdGoodsInfoBase>();

        final String recordCountKey = "RecordCount";

        String recordCount = resp.getString(recordCountKey);

        // A missing or blank RecordCount counts as "0", so a value of "  " gives a total of 0
        // instead of a parse failure; the total is taken as sent, independent of how many GiftList
        // entries parse.
        if ((recordCount == null) || (recordCount.trim().equals(""))) {
            recordCount = "0";
        }

        res.setTotalCount(Integer.parseInt(recordCount));

        List<NdGoodsInfoBase> list = new ArrayList<NdGoodsInfoBase>();
        final String giftListKey = "GiftList";

        JSONArray jsonArray = resp.getJsonArray(giftListKey);

        // Numeric fields pass "0" as the getString default, while names, ids and image URLs pass
        // null.
        final String defaultValue = "0";
        // No GiftList, or an empty one, skips the loop, and the listener still receives a page
        // whose list is empty.
        if (jsonArray != null && jsonArray.length() > 0) {
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object;
                // Each entry has its own try: if entry 1 of 3 is not a JSON object, its trace is
                // printed and the other two are still added. Only JSONException is caught, so a
                // non-numeric field value escapes as NumberFormatException.
                try {
                    object = jsonArray.getJSONObject(i);

                    NdGoodsInfoBase goodsInfoBase = new NdGoodsInfoBase();

                    final String giftNameKey = "GiftName";
                    goodsInfoBase.setGoodsName(getString(object, giftNameKey,
                            null));

                    final String giftIdKey = "GiftId";

                    goodsInfoBase.setGoodsId(getString(object, giftIdKey, null));

                    final String stockCountKey = "StockCount";

                    String storageCount = getString(object, stockCountKey,
                            defaultValue);
                    // Stock, points needed and max exchange are parsed as long; type, deliver type
                    // and the can-exchange value below are parsed as int.
                    goodsInfoBase.setStorageCount(Long.parseLong(storageCount));
                    final String pointNumberNeedKey = "PointNumberNeed";
                    String pointNumberNeed = getString(object,
                            pointNumberNeedKey, defaultValue);

                    goodsInfoBase.setPointNumberNeed(Long
                            .parseLong(pointNumberNeed));

                    final String maxExchangeNumberKey = "MaxExchangeNumber";
                    String maxExchangeNumber = getString(object,
                            maxExchangeNumberKey, defaultValue);

                    goodsInfoBase.setMaxExchangeNumber(Long
                            .parseLong(maxExchangeNumber));

                    final String bigImageUrlKey = "BigImageUrl";
                    goodsInfoBase.setBigImageUrl(getString(object,
                            bigImageUrlKey, null));

                    final String smallImageUrlKey = "SmallImageUrl";
                    goodsInfoBase.setSmallImageUrl(getString(object,
                            smallImageUrlKey, null));

                    final String giftTypeIDkey = "GiftTypeID";
                    String goodsTypeId = getString(object,
                            giftTypeIDkey, defaultValue);
                    goodsInfoBase.setGoodsTypeId(Integer.parseInt(goodsTypeId));
                    
                    final String deliverTypeIDkey = "DeliverTypeID";
                    String deliverTypeId = getString(object,
                            deliverTypeIDkey, defaultValue);
                    goodsInfoBase.setDeliverTypeID(Integer.parseInt(deliverTypeId));
                    
                    final String canExchangeKey = "CanExchange";
                    String canExchange = getString(object, canExchangeKey, defaultValue);
                    goodsInfoBase.setCanExchange(Integer.parseInt(canExchange));
                    
                    list.add(goodsInfoBase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        res.setList(list);
        notifyListener(err, res);
    }

    @SuppressWarnings("unchecked")
    public int requestGiftList(int categoryId, String appId,
            int uin, NdPagination pagination,
            Context context,
            NdCallbackListener<NdPageList<NdGoodsInfoBase>> listener) {

        this.pagination = pagination;

        this.listener = listener;

        final String url = ApiConfig.MALL_URL;
        final int method = 307;

        // Returns whatever send returns; the listener is passed here and is also stored on the
        // instance just above.
        return send(url, method, 0, buildParams(categoryId, appId,
                uin, pagination), context, listener);
    }

    @Override
    protected void onResponse(HttpResponse resp) {
        final int err = resp.getCode();

        // Only code 0 leads to parsing; every other code is logged and reported with a null
        // result, so listeners must accept a null page on error.
        switch (err) {
            case 0: {
                FileLogger.debug(tag, "success request data!", context);
                parseResponse(err, resp);
                break;
            }

            default: {
                FileLogger.error(tag, "this error code is " + err, context);
                notifyListener(err, null);
            }
        }
    }
}
