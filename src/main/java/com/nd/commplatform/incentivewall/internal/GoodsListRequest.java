/*
 * Requests one page of goods for a uin from the mall endpoint, without a category filter, and
 * turns the reply into an NdPageList for a callback. requestGoodsList stores the listener, builds
 * a JSON body of Uin and paging values, and calls send with method code 303. onResponse sends
 * reply code 0 to parseResponse, which fills the list and notifies the listener once; other codes
 * notify it with null.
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

public class GoodsListRequest extends BaseRequest<NdPageList<NdGoodsInfoBase>> {

    /**
     * Uin is written as a string here, and pagination must be non-null. If put throws
     * JSONException, the trace is printed and null is returned as the body.
     */
    private String buildParams(String uin, NdPagination pagination) {
        String params = null;
        JSONObject param = new JSONObject();

        final String uinKey = "Uin";
        final String pageIndexKey = "PageIndex";
        final String pageSizeKey = "PageSize";

        try {
            param.put(uinKey, uin);
            param.put(pageIndexKey, pagination.getPageIndex());
            param.put(pageSizeKey, pagination.getPageSize());

            params = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void parseResponse(int err, HttpResponse resp) {
        NdPageList<NdGoodsInfoBase> res = new NdPageList<NdGoodsInfoBase>();

        final String recordCountKey = "RecordCount";

        String recordCount = resp.getString(recordCountKey);

        // A null or blank RecordCount is treated as "0", e.g. "" gives a total of 0; the total is
        // not checked against the list size.
        if ((recordCount == null) || (recordCount.trim().equals(""))) {
            recordCount = "0";
        }

        res.setTotalCount(Integer.parseInt(recordCount));

        List<NdGoodsInfoBase> goodsInfos = new ArrayList<NdGoodsInfoBase>();

        final String giftListKey = "GiftList";

        JSONArray jsonArray = resp.getJsonArray(giftListKey);

        // Shared default for the numeric fields; text fields use null as their getString default.
        final String defaultValue = "0";

        // A missing or empty GiftList skips the loop, so the listener still gets a page with an
        // empty list.
        if (jsonArray != null && jsonArray.length() > 0) {
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object;
                // Failures are contained per entry: a JSONException on one element is printed and
                // the loop moves on to the next. A non-numeric count or type string raises
                // NumberFormatException, which this catch does not handle.
                try {
                    object = jsonArray.getJSONObject(i);

                    NdGoodsInfoBase goodsInfoBase = new NdGoodsInfoBase();

                    final String giftIdKey = "GiftId";
                    goodsInfoBase.setGoodsId(getString(object, giftIdKey, null));

                    final String giftNameKey = "GiftName";
                    goodsInfoBase.setGoodsName(getString(object, giftNameKey,
                            null));

                    final String bigImageUrlKey = "BigImageUrl";
                    goodsInfoBase.setBigImageUrl(getString(object,
                            bigImageUrlKey, null));

                    final String smallImageUrlKey = "SmallImageUrl";
                    goodsInfoBase.setSmallImageUrl(getString(object,
                            smallImageUrlKey, null));

                    final String stockCountKey = "StockCount";
                    String storageCount = getString(object, stockCountKey, defaultValue);
                    goodsInfoBase.setStorageCount(Long.parseLong(storageCount));

                    final String pointNumberNeedKey = "PointNumberNeed";
                    String pointNumberNeed = getString(object,
                            pointNumberNeedKey, defaultValue);
                    goodsInfoBase.setPointNumberNeed(Long.parseLong(pointNumberNeed));

                    final String maxExchangeNumberKey = "MaxExchangeNumber";
                    String maxExchangeNumber = getString(object,
                            maxExchangeNumberKey, defaultValue);
                    goodsInfoBase.setMaxExchangeNumber(Long
                            .parseLong(maxExchangeNumber));

                    // Unlike the category request, no deliver type or can-exchange value is read
                    // here, so those keep whatever value NdGoodsInfoBase starts with.
                    final String giftTypeIDkey = "GiftTypeID";
                    String goodsTypeId = getString(object, giftTypeIDkey, defaultValue);
                    goodsInfoBase.setGoodsTypeId(Integer.parseInt(goodsTypeId));

                    goodsInfos.add(goodsInfoBase);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        res.setList(goodsInfos);
        notifyListener(err, res);
    }

    @SuppressWarnings("unchecked")
    public int requestGoodsList(String uin, NdPagination pagination,
            Context context,
            NdCallbackListener<NdPageList<NdGoodsInfoBase>> listener) {

        this.listener = listener;

        final String url = ApiConfig.MALL_URL;
        final int method = 303;

        return send(url, method, 0,
                buildParams(uin, pagination), context,
                listener);
    }

    @Override
    protected void onResponse(HttpResponse resp) {
        final int err = resp.getCode();

        // Code 0 is the only success path; any other code is logged and the listener gets a null
        // result.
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
