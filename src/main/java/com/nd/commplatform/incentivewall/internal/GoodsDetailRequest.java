/*
 * Loads the details of one gift and copies the reply fields onto an NdGoodsInfo. load packs the
 * gift id, uin and order number into a JSON body and sends it to the mall URL. onResponse passes
 * code 0 to parseResponse, which fills in the object and delivers it, and reports any other code
 * with a null result. Each reply field is read directly from the top level of the response, with
 * no list to walk.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdGoodsInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情请求
 */
public class GoodsDetailRequest extends BaseRequest<NdGoodsInfo> {
    
    /**
     * Returns null if a put throws JSONException. Null arguments are left out of the body, because
     * org.json removes a key whose value is null.
     */
    private String buildParams(String goodsId, String uin, String orderNo) {
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("GiftId", goodsId);
            jsonObject.put("Uin", uin);
            jsonObject.put("OrderNo", orderNo);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    
    private void parseResponse(int failCode, HttpResponse response) {
        NdGoodsInfo goodsInfo = new NdGoodsInfo();
        String giftId = response.getString("GiftId");
        goodsInfo.setGoodsId(giftId);
        String giftName = response.getString("GiftName");
        goodsInfo.setGoodsName(giftName);
        String bigUrl = response.getString("BigImageUrl");
        goodsInfo.setBigImageUrl(bigUrl);
        String smallUrl = response.getString("SmallImageUrl");
        goodsInfo.setSmallImageUrl(smallUrl);
        // Numeric fields are read with a "0" fallback and then parsed: StockCount and
        // PointNumberNeed as long, the others as int. The reply must therefore hold digits for
        // each of these fields.
        String storageCount = response.getString("StockCount", "0");
        goodsInfo.setStorageCount(Long.parseLong(storageCount));
        String needPoint = response.getString("PointNumberNeed", "0");
        goodsInfo.setPointNumberNeed(Long.parseLong(needPoint));
        String maxExNumber = response.getString("MaxExchangeNumber", "0");
        goodsInfo.setMaxExchangeNumber(Integer.parseInt(maxExNumber));
        String detail = response.getString("Detail");
        goodsInfo.setDetail(detail);
        String giftTypeId = response.getString("GiftTypeID", "0");
        goodsInfo.setGoodsTypeId(Integer.parseInt(giftTypeId));
        String hasExchanged = response.getString("HasExchanged", "0");
        goodsInfo.setHasExchanged(Integer.parseInt(hasExchanged));
        String serverNames = response.getString("GameAppServerNames");
        // When GameAppServerNames is absent, the server list is left unset. Otherwise "s1,s2"
        // becomes the two names s1 and s2, and an empty string becomes a one-element list holding
        // an empty name. The list is a fixed-size view over the split array.
        if (serverNames != null) {
            List<String> list = Arrays.asList(serverNames.split(","));
            goodsInfo.setGameAppServerNames(list);
        }
        String deliverTypeId = response.getString("DeliverTypeID", "0");
        goodsInfo.setDeliverTypeID(Integer.parseInt(deliverTypeId));
        String deliverByServerAppId = response.getString("DeliverByServerAppID");
        goodsInfo.setDeliverByServerAppID(deliverByServerAppId);
        String deliverByServerAppName = response.getString("DeliverByServerAppName");
        goodsInfo.setDeliverByServerAppName(deliverByServerAppName);
        String exchangeNo = response.getString("ExchangeNo");
        goodsInfo.setExchangeNo(exchangeNo);
        // The code passed in is always 0 here, because onResponse only calls this method on
        // success.
        notifyListener(failCode, goodsInfo);
    }
    
    /**
     * 加载请求
     */
    public int load(String goodsId, String uin, String orderNo, Context context, 
            NdCallbackListener<NdGoodsInfo> callbackListener) {
        this.listener = callbackListener;
        String param = buildParams(goodsId, uin, orderNo);
        int requestCode = send(ApiConfig.MALL_URL, 304,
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
