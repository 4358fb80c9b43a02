/*
 * Sends an award request for an incentive rule and turns the server's reply into an
 * NdAwardIncentiveResult for the caller's listener. requestAward stores the listener, builds a
 * JSON body and hands it to the inherited send, returning its request ID. When the reply arrives,
 * onResponse passes code 0 to parseResult, which fills the result. Any other code goes straight to
 * the listener with a null result.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAwardIncentiveResult;
import com.nd.incentive.entity.NdIncentiveExInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardIncentiveTask extends BaseRequest<NdAwardIncentiveResult>{
	
	/**
	 * Builds a flat JSON object with keys RuleId, Uin, Point and Operate. If a put throws, the
	 * body is null and requestAward still passes that null to send.
	 */
	private String buildRequestBody(int ruleID, String userID, int appPoints, String operate) {
		JSONObject json = new JSONObject();
		try {
			json.put("RuleId", ruleID);
			json.put("Uin", userID);
			json.put("Point", appPoints);
			json.put("Operate", operate);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return json.toString();
	}
	
	private void parseResult(int code, HttpResponse httpResponse) {
		JSONObject json = null;
		NdAwardIncentiveResult result = new NdAwardIncentiveResult();		
		// Missing or blank numeric fields fall back to "0" before parsing, so an absent IsDone
		// gives 0 rather than an exception. A present but non-numeric value still throws
		// NumberFormatException.
		String res = httpResponse.getString("IsDone");
		if (res == null || res.trim().equals("")) {
			res = "0";
		}
		result.isDone = Integer.parseInt(res);
		
		result.note = httpResponse.getString("Note");
		res = httpResponse.getString("IsManual");
		if (res == null || res.trim().equals("")) {
			res = "0";
		}
		// Any non-zero value counts as manual, so "2" gives true and "0" gives false.
		result.isManual = (Integer.parseInt(res) != 0);
		
		res = httpResponse.getString("Added");
		if (res == null || res.trim().equals("")) {
			res = "0";
		}
		result.added = Integer.parseInt(res);
		res = httpResponse.getString("Type"); 
		if (res == null || res.trim().equals("")) {
			res = "0";
		}
		result.type = Integer.parseInt(res);
		result.typeName = httpResponse.getString("TypeName");
		result.typeNote = httpResponse.getString("TypeNote");
		result.typeEx = httpResponse.getString("TypeEx");
		
		// listEx stays null, not an empty list, when "Ex" is absent or empty.
		List<NdIncentiveExInfo> listInfo = null;
		JSONArray jsonArray = httpResponse.getJsonArray("Ex");
		if (jsonArray != null && jsonArray.length() > 0) {
			listInfo = new ArrayList<NdIncentiveExInfo>();

			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				// An element that cannot be read as a JSON object is logged and skipped, and the
				// remaining entries are still collected.
				try {
					json = jsonArray.getJSONObject(i);
				
					NdIncentiveExInfo info = new NdIncentiveExInfo();
					res  = getString(json, "Code", null);
					info.setCode(res);
					res  = getString(json, "Start", null);
					info.setStartTime(res);
					res  = getString(json, "Expire", null);
					info.setExpireTime(res);
					listInfo.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		result.listEx = listInfo;
		// The listener receives the filled result together with code 0.
		notifyListener(code, result);
	}
	
	public int requestAward(int ruleID, String userID, int appPoints, String operate, Context context, NdCallbackListener<NdAwardIncentiveResult> listener) {
		// The listener is kept on the task as well as passed to send.
		this.listener = listener;
		
		String requestBody = buildRequestBody(ruleID, userID, appPoints, operate);
		int requestID = send(ApiConfig.ADD_URL, 2, 0, requestBody, 
				context, listener);
		
		return requestID;
	}
	
	@Override
	protected void onResponse(HttpResponse httpResponse) {
		int code = httpResponse.getCode();
		
		switch (code){
			// 0 表示请求成功
			case 0:
				FileLogger.debug(tag, "success request data!", context);
				parseResult(code, httpResponse);
				break;
			default:
				// For a non-zero code the listener gets a null result, so listeners must handle
				// null.
				FileLogger.error(tag, "this error code is " + code, context);
				notifyListener(code, null);
				break;
		}
	}
}
