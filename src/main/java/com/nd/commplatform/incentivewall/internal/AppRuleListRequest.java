/*
 * Fetches the point rules of one app and turns the JSON reply into a page list of NdRuleInfo. load
 * builds a one-field JSON body from the app id and hands it to the inherited send with the mall
 * URL. onResponse then routes response code 0 to parseResponse and any other code to the listener
 * with a null result. parseResponse fills in the total count and one NdRuleInfo per array element
 * before notifying.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdRuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内积分规则请求
 */
public class AppRuleListRequest extends BaseRequest<NdPageList<NdRuleInfo>> {
    
    /**
     * 拼接请求参数
     */
    private String buildParams(String appId) {
        // Stays null if building the JSON fails, and load then sends that null. With a null appId,
        // org.json drops the AppId key, so the body becomes {}.
        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppId", appId);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void parseResponse(int errorCode, HttpResponse response) {
        NdPageList<NdRuleInfo> ruleList = new NdPageList<NdRuleInfo>();
        String recordCountStr = response.getString("RecordCount");
        // A missing or blank RecordCount, such as "  ", becomes "0", so parseInt gives a total of
        // 0 instead of failing on an empty string.
        if (recordCountStr == null || recordCountStr.trim().equals("")) {
            recordCountStr = "0";
        }
        ruleList.setTotalCount(Integer.parseInt(recordCountStr));
        List<NdRuleInfo> list = new ArrayList<NdRuleInfo>();
        JSONArray rulesArray = response.getJsonArray("RuleList");
        // A missing or empty RuleList leaves the list empty, and the listener still gets a page
        // list carrying the total.
        if (rulesArray != null && rulesArray.length() > 0) {
            int len = rulesArray.length();
            for (int i = 0; i < len; ++i) {
                // An element that is not a JSON object makes getJSONObject throw; only that
                // element is skipped and the loop goes on with the next one.
                try {
                    JSONObject jsonObject = rulesArray.getJSONObject(i);
                    NdRuleInfo ndRule = new NdRuleInfo();
                    ndRule.setRuleName(getString(jsonObject, "RuleName", null));
                    ndRule.setRulePointDesc(getString(jsonObject, "RulePointDesc",
                            null));
                    ndRule.setRuleFrequencyDesc(getString(jsonObject,
                            "RuleFrequencyDesc", null));
                    // Circle, Type and RuleId fall back to "0" and are parsed as int, CircleCount
                    // falls back to "0" and is parsed as long, and the text fields fall back to
                    // null.
                    ndRule.setCircle(Integer.parseInt(getString(jsonObject, "Circle",
                            "0")));
                    ndRule.setCircleCount(Long.parseLong(getString(jsonObject,
                            "CircleCount", "0")));
                    ndRule.setType(Integer.parseInt(getString(jsonObject, "Type",
                            "0")));
                    ndRule.setPoints(getString(jsonObject, "Points", null));
                    ndRule.setNote(getString(jsonObject, "Note",
                            null));
                    ndRule.setRuleId(Integer.parseInt(getString(jsonObject, "RuleId",
                            "0")));
                    list.add(ndRule);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ruleList.setList(list);
        notifyListener(errorCode, ruleList);
    }

    /**
     * 加载请求
     */
    public int load(String appId, Context context, NdCallbackListener<NdPageList<NdRuleInfo>> callbackListener) {
        this.listener = callbackListener;
        String param = buildParams(appId);
        int requestCode = send(ApiConfig.MALL_URL, 111,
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
