/*
 * Requests one page of orders for a uin, app and time range from the mall endpoint and turns the
 * reply into an NdPageList of NdOrdersInfo. requestOrderList stores the listener, builds the JSON
 * body with buildParams and calls send with method code 301. onResponse routes reply code 0 to
 * parseResponse, which fills the list and notifies the listener once; other codes are logged and
 * notify it with null.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdOrdersInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest extends BaseRequest<NdPageList<NdOrdersInfo>> {

    /**
     * Writes six keys; beginTime and endTime are sent as the given strings with no format check,
     * and pagination must be non-null. A JSONException from put is printed and null is returned.
     */
    private String buildParams(int appId, String uin, String beginTime,
            String endTime, NdPagination pagination) {
        String rsp = null;
        JSONObject param = new JSONObject();

        final String uinKey = "Uin";
        final String appIdKey = "AppId";
        final String beginTimeKey = "BeginTime";
        final String endTimeKey = "EndTime";
        final String pageIndexKey = "PageIndex";
        final String pageSizeKey = "PageSize";

        try {
            param.put(uinKey, uin);
            param.put(appIdKey, appId);
            param.put(beginTimeKey, beginTime);
            param.put(endTimeKey, endTime);
            param.put(pageIndexKey, pagination.getPageIndex());
            param.put(pageSizeKey, pagination.getPageSize());

            rsp = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rsp;
    }

    private void parseResponse(int err, HttpResponse resp) {
        NdPageList<NdOrdersInfo> res = new NdPageList<NdOrdersInfo>();

        final String recordCountKey = "RecordCount";
        String recordCount = resp.getString(recordCountKey);

        // A null or blank RecordCount counts as "0", e.g. "" gives a total of 0, whatever the
        // length of OrderList.
        if ((recordCount == null) || (recordCount.trim().equals(""))) {
            recordCount = "0";
        }

        res.setTotalCount(Integer.parseInt(recordCount));

        List<NdOrdersInfo> orderList = new ArrayList<NdOrdersInfo>();

        final String orderListKey = "OrderList";
        JSONArray jsonArray = resp.getJsonArray(orderListKey);

        // Default for the numeric fields; creation time, order number, gift id, gift name and
        // exchange number default to null.
        final String defaultValue = "0";
        // A missing or empty OrderList still yields a page, with an empty list.
        if (jsonArray != null && jsonArray.length() > 0) {
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object;

                // Each order parses in its own try, so a JSONException on one element drops only
                // that order. A non-numeric value in a numeric field throws NumberFormatException,
                // which is not caught here.
                try {
                    object = jsonArray.getJSONObject(i);

                    NdOrdersInfo ordersInfo = new NdOrdersInfo();

                    final String createTimeKey = "CreateTime";
                    ordersInfo.setCreateTime(getString(object, createTimeKey,
                            null));

                    final String orderNoKey = "OrderNo";
                    ordersInfo.setOrderNo(getString(object, orderNoKey, null));

                    final String giftIdKey = "GiftId";
                    ordersInfo.setGoodsId(getString(object, giftIdKey, null));

                    final String giftNameKey = "GiftName";

                    ordersInfo.setGoodsName(getString(object, giftNameKey,
                            null));

                    final String quantityKey = "Quantity";
                    String count = getString(object, quantityKey, defaultValue);
                    // Quantity alone is parsed as a double, so "2.5" and "2" are both accepted;
                    // the point, status and app fields below use parseInt.
                    ordersInfo.setCount(Double.parseDouble(count));

                    final String consumePointKey = "ConsumePoint";
                    String consumePoint = getString(object, consumePointKey,
                            defaultValue);
                    ordersInfo.setConsumePoint(Integer.parseInt(consumePoint));

                    final String statusKey = "Status";
                    String status = getString(object, statusKey, defaultValue);
                    ordersInfo.setStatus(Integer.parseInt(status));
                    
                    final String exchangeNoKey = "ExchangeNo";
                    String exchangeNo = getString(object, exchangeNoKey, null);
                    ordersInfo.setExchangeNo(exchangeNo);
                    
                    final String appIdKey = "AppId";
                    // The order's AppId is read from the reply entry, not copied from the request
                    // argument.
                    String appId = getString(object, appIdKey, defaultValue);
                    ordersInfo.setAppId(Integer.parseInt(appId));
                    
                    orderList.add(ordersInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        res.setList(orderList);
        notifyListener(err, res);
    }

    @SuppressWarnings("unchecked")
    public int requestOrderList(int appId, String uin, String beginTime,
            String endTime, NdPagination pagination, Context context,
            NdCallbackListener<NdPageList<NdOrdersInfo>> listener) {
        this.listener = listener;

        // Returns what send returns; the listener is both stored above and passed here.
        return send(ApiConfig.MALL_URL, 301, 0, buildParams(appId, uin,
                beginTime, endTime, pagination), context, listener);
    }

    @Override
    protected void onResponse(HttpResponse resp) {
        int err = resp.getCode();

        // Code 0 is the only success case; every other code is logged and the listener receives
        // null.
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
