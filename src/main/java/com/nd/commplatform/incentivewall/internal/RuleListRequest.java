/*
 * Fetches the rule list for an app id and hands it to the caller as NdPageList<NdRuleInfo>.
 * requestRuleList stores the listener and posts {"AppId": appId} as JSON through send, and
 * onResponse receives the reply: code 0 is parsed by parseRuleList, and any other code reaches the
 * listener with a null list.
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

public class RuleListRequest extends BaseRequest<NdPageList<NdRuleInfo>> {

	private String buildParams(String appId) {
		JSONObject json = new JSONObject();
		String output = null;
		try {
			json.put("AppId", appId);
			output = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// null if building the JSON failed.
		return output;
	}
	
	private void parseRuleList(int statusCode, HttpResponse response) {
		NdPageList<NdRuleInfo> pageable = new NdPageList<NdRuleInfo>();
		String value = response.getString("RecordCount");
		// A missing or blank RecordCount counts as 0.
		if (value == null || value.trim().equals("")) {
			value = "0";
		}
		pageable.setTotalCount(Integer.parseInt(value));
		
		List<NdRuleInfo> rules = new ArrayList<NdRuleInfo>();
		
		JSONArray ruleList = response.getJsonArray("RuleList");
		// A missing or empty RuleList still yields an empty list, not null.
		if (ruleList != null && ruleList.length() > 0) {
			int count = ruleList.length();
			for (int k = 0; k < count; k++) {
				try {
					JSONObject element = ruleList.getJSONObject(k);
					
					NdRuleInfo rule = new NdRuleInfo();
					rule.setRuleName(getString(element, "RuleName", null));
					rule.setRulePointDesc(getString(element, "RulePointDesc", null));
					rule.setRuleFrequencyDesc(getString(element, "RuleFrequencyDesc", null));
					
					// Numeric fields default to "0" when absent; text that is not a number throws
					// NumberFormatException out of the loop, since only JSONException is caught.
					value = getString(element, "Circle", "0");
					rule.setCircle(Integer.parseInt(value));
					
					value = getString(element, "CircleCount", "0");
					rule.setCircleCount(Long.parseLong(value));
					
					value = getString(element, "Type", "0");
					rule.setType(Integer.parseInt(value));
					
					rule.setPoints(getString(element, "Points", null));
					rule.setNote(getString(element, "Note", null));
					
					value = getString(element, "RuleId", "0");
					rule.setRuleId(Integer.parseInt(value));
					
					rules.add(rule);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		pageable.setList(rules);
		
		// statusCode is always 0 here.
		notifyListener(statusCode, pageable);
	}
	
	public int requestRuleList(String appId, Context ctx, NdCallbackListener<NdPageList<NdRuleInfo>> listener) {
		this.listener = listener;
		String postdata = buildParams(appId);
		
		return send(ApiConfig.QUERY_URL, 111, 0, 
				postdata, ctx, listener);
	}

	@Override
	protected void onResponse(HttpResponse response) {
		int statusCode = response.getCode();
		switch (statusCode) {
		case 0:
			FileLogger.debug(tag, "success request data!", context);
			parseRuleList(statusCode, response);
			break;
		default:
			FileLogger.error(tag, "this error code is " + statusCode, context);
			notifyListener(statusCode, null);
		}
	}

}
