/*
 * Sends a user name to the server, using request type 18 on service TYPE_C, and records it locally
 * through UserNameStore when the server answers with code 0. requestUser stores the name, context
 * and callback, builds listeners that respond only to the current requestId, and sends the name as
 * the single UserName parameter. Every parsed response ends with notifyListener carrying the
 * server code and a null result. Transport errors report -2; empty or invalid bodies report -3.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.text.TextUtils;

import com.nd.commplatform.incentivewall.internal.FileLogger;
import com.nd.commplatform.incentivewall.internal.HttpManager;
import com.nd.commplatform.incentivewall.internal.HttpResponse;
import com.nd.commplatform.incentivewall.internal.RequestData;
import com.nd.commplatform.incentivewall.internal.RequestErrorListener;
import com.nd.commplatform.incentivewall.internal.RequestExceptionListener;
import com.nd.commplatform.incentivewall.internal.RequestFinishListener;
import com.nd.commplatform.incentivewall.internal.ResponseListener;
import com.nd.incentive.NdCallbackListener;

import java.util.HashMap;

public class UserNameRequest extends BaseRequest
{
	private short requestType = 18;
	private String userName;
	private int requestId;
	private HttpResponse response;
	private ResponseListener listener;
	private HashMap<Integer, RequestData> pendingRequests = new HashMap<Integer, RequestData>();

	private void initListeners()
	{
		listener = new ResponseListener();
		
		listener.setFinishListener(new RequestFinishListener() 
		{
			@Override
			public void onFinish(int id, int length) 
			{
				if (id == requestId)
				{
					handleResponse(id);
				}
			}
		});
		
		listener.setErrorListener(new RequestErrorListener()
		{
			@Override
			public void onError(int id, int error) 
			{
				// Nonzero errors for this request report -2 with the response field, which is null
				// unless a prior response on this instance was parsed.
				if (error == 0)
				{
					return;
				}
				if (id == requestId)
				{
					notifyListener(response, -2, null);
				}
			}
		});

		listener.setExceptionListener(new RequestExceptionListener() 
		{	
			@Override
			public void onException(int id, int error, Exception e)
			{
				if (id == requestId)
				{
					if (error != 0)
					{
						notifyListener(response, -2, null);
					}
				}
			}
		});
	}

	private void cancelRequest() 
	{
		try
		{
			HttpManager.getInstance().setResponseListener(requestId, listener);
			pendingRequests.remove(requestId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void handleResponse(int id)
	{
		RequestData raw = pendingRequests.get(id);
		
		// The buffer is looked up first because cancelRequest removes it from pendingRequests.
		cancelRequest();
		
		if (raw.getData() == null || raw.getData().length == 0)
		{
			notifyListener(response,-3,null);
			return;
		}
		
		response = new HttpResponse(raw.getData());
		
		if (!response.isValid())
		{
			FileLogger.error(tag, "Invalid data!", context);
			notifyListener(response,-3,null);
			return;
		}
		
		int errorCode = response.getCode();
		switch (errorCode)
		{
		case 0:
		{
			// On success an empty or null name clears the stored name, and any other name is saved
			// with the flag true. For example, requestUser("", ...) followed by code 0 leaves
			// UserNameStore cleared.
			if (TextUtils.isEmpty(userName))
			{
				UserNameStore.clear(context);
			}
			else
			{
				UserNameStore.save(context, userName, true);
			}
			FileLogger.debug(tag, "success request data!",context);
			break;
		}
		// Code 2 clears the shared UserSession flag and token, and nothing is written to
		// UserNameStore.
		case 2:
		{
			FileLogger.error(tag, "this error code is " + errorCode,context);
			UserSession.loggedIn = false;
			UserSession.sessionToken = null;
			break;
		}
		default:
		{
			FileLogger.error(tag, "this error code is " + errorCode,context);
		}
		}
		// Reached after every case, so the caller is told the code even on success, always with a
		// null result.
		notifyListener(response,errorCode,null);

	}
	
	private int sendRequest()
	{
		RequestData raw = new RequestData();
		
		HttpManager manager = HttpManager.getInstance();
		UrlBuilder.init();
		requestId = manager.sendBinaryRequest(UrlBuilder.buildUrl(requestType,ServiceType.TYPE_C),
				buildRequestBody(), raw, null, listener,context);
		
		pendingRequests.put(requestId, raw);
		
		return requestId;
	}
	private byte[] buildRequestBody()
	{
		RequestEncoder encoder = new RequestEncoder((byte) 0,requestType,context);
		return encoder.encode(buildParams());
	}
	
	private HashMap<String, String> buildParams()
	{
		FileLogger.debug("TAG","Set request parameters!",context);
		// The only parameter is UserName, taken from the field that requestUser sets.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("UserName",this.userName);
		
		return params;
	}

	public int requestUser(String userName ,Context ctx, NdCallbackListener listener)
	{
		this.userName = userName;
		this.context = ctx;
		this.callback = listener;
		
		initListeners();
		
		FileLogger.debug(tag, "begin request data!",context);
		return sendRequest();
	}
}
