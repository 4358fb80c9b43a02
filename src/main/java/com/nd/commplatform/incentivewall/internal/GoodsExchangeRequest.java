/*
 * Submits a gift exchange and reports its outcome as a GoodsExchangeResult. load first checks the
 * request with validate. Only if the check passes does it build the JSON body from the request
 * fields and send it to the mall URL; a failed check returns -1 at once without sending anything.
 * On response code 0, parseResponse fills in a result marked as successful, and any other code
 * notifies the listener with null.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.GoodsExchangeResult;
import com.nd.incentive.entity.NdExchangeReqInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品兑换请求
 */
public class GoodsExchangeRequest extends BaseRequest<GoodsExchangeResult> {
    
    /**
     * 验证请求参数
     */
    private int validate(NdExchangeReqInfo reqInfo) {
        // Returns -1 for a null request, or when a field the delivery type requires is null or
        // blank after trimming; otherwise returns 0. Delivery type 1 needs consignee, telephone
        // and receipt address. Type 3 needs game app name and server name. Any other type needs
        // nothing, so type 2 with every field empty passes.
        if (reqInfo != null) {
            if (reqInfo.getDeliverTypeId() == 1) {
                // 邮寄类
                if (reqInfo.getConsignee() == null
                        || reqInfo.getConsignee().trim().equals("")
                        || reqInfo.getTelephone() == null
                        || reqInfo.getTelephone().trim().equals("")
                        || reqInfo.getReceiptAddress() == null
                        || reqInfo.getReceiptAddress().trim()
                                .equals("")) {
                    return -1;
                }
            } else if (reqInfo.getDeliverTypeId() == 3) {
                // 游戏内道具
                if (reqInfo.getGameAppName() == null
                        || reqInfo.getGameAppName().trim().equals("")
                        || reqInfo.getGameAppServerName() == null
                        || reqInfo.getGameAppServerName().trim()
                                .equals("")) {
                    return -1;
                }
            }
            return 0;
        }
        return -1;
    }

    private void parseResponse(int failCode, HttpResponse response) {
        GoodsExchangeResult exchangeResult = new GoodsExchangeResult();
        // Success is set without a check because this method is only reached for response code 0.
        exchangeResult.setSuccess(true);
        String orderNo = response.getString("OrderNo");
        exchangeResult.setOrderNo(orderNo);
        String desc = response.getString("Description");
        exchangeResult.setDescription(desc);
        // AvailablePoint and ExpirePoint are parsed as long and RemainExchangeNumber as int, each
        // with a "0" fallback. ExpireTime and ExchangeNumber are kept as raw strings.
        String availablePoint = response.getString("AvailablePoint", "0");
        exchangeResult.setAvailablePoint(Long.parseLong(availablePoint));
        String expirePoint = response.getString("ExpirePoint", "0");
        exchangeResult.setExpirePoint(Long.parseLong(expirePoint));
        String expireTime = response.getString("ExpireTime");
        exchangeResult.setExpireTime(expireTime);
        String exchangeNumber = response.getString("ExchangeNumber");
        exchangeResult.setExchangeNumber(exchangeNumber);
        String remainExchangeNumber = response.getString("RemainExchangeNumber", "0");
        exchangeResult.setRemainExchangeNumber(Integer.parseInt(remainExchangeNumber));
        notifyListener(failCode, exchangeResult);
    }
    
    private String buildParams(NdExchangeReqInfo reqInfo) {
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            // Request fields whose getters return null are left out of the body, because org.json
            // removes a key whose value is null.
            jsonObject.put("Uin", reqInfo.getUin());
            jsonObject.put("UserName", reqInfo.getUserName());
            jsonObject.put("GiftId", reqInfo.getGoodsId());
            jsonObject.put("GiftTypeId", reqInfo.getGoodsTypeId());
            jsonObject.put("Quantity", reqInfo.getExchangeCount());
            jsonObject.put("Consignee", reqInfo.getConsignee());
            jsonObject.put("Telephone", reqInfo.getTelephone());
            jsonObject.put("ReceiptInfo", reqInfo.getReceiptAddress());
            jsonObject.put("GameAppName", reqInfo.getGameAppName());
            jsonObject.put("GameAppUserName", "");
            jsonObject.put("GameAppServerName", reqInfo.getGameAppServerName());
            jsonObject.put("DeliverTypeID", reqInfo.getDeliverTypeId());
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 加载请求
     */
    public int load(NdExchangeReqInfo reqInfo, Context context, 
            NdCallbackListener<GoodsExchangeResult> callbackListener) {
        this.listener = callbackListener;
        int check = validate(reqInfo);
        // When the check fails, the listener is not called here, so the caller only sees the -1
        // return value.
        if (check != -1) {
            String param = buildParams(reqInfo);
            int requestCode = send(ApiConfig.MALL_URL, 305,
                    0, param, context, callbackListener);
            return requestCode;
        }
        return -1;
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
