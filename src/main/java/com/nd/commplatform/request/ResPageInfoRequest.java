package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.ResPageInfo;

import java.util.HashMap;

public class ResPageInfoRequest extends BaseRequest
{
	private RequestListener listener;
	private final short requestType = 19;
	private ResponseData response;
	private int requestId;
	private HashMap<Integer, RawResponse> pendingRequests = new HashMap<Integer, RawResponse>();
	private String infoId;
	/**
	 * Holds 1 until requestResPageInfo overwrites it with the caller's type.
	 */
	private int infoType = 1;
	
	private void initListeners()
	{
		listener = new RequestListener();
		
		listener.setOnSuccess(new RequestListener.SuccessCallback() 
		{
			@Override
			public void onSuccess(int id, int length) 
			{
				if (id == requestId)
				{
					handleResponse(id);
				}
			}
		});
		
		listener.setOnFailure(new RequestListener.FailureCallback()
		{
			@Override
			public void onFailure(int id, int error) 
			{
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

		listener.setOnError(new RequestListener.ErrorCallback() 
		{	
			@Override
			public void onError(int id, int error, Exception e)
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
			NetworkManager.getInstance().cancel(requestId, listener);
			pendingRequests.remove(requestId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void handleResponse(int id)
	{
		RawResponse raw = pendingRequests.get(id);
		
		// The body was read above, because cancelRequest drops the entry from pendingRequests.
		cancelRequest();
		
		if (raw.getBody() == null || raw.getBody().length == 0)
		{
			notifyListener(response, -3, null);
			return;
		}
		
		response = new ResponseData(raw.getBody());
		
		if (!response.isValid())
		{
			Logger.error(tag, "Invalid data!", context);
			notifyListener(response, -3, null);
			return;
		}
		
		int errorCode = response.getCode();
		switch (errorCode)
		{
		case 0:
			Logger.debug(tag, "success request data!",context );
			// Only code 0 builds a ResPageInfo. Code 2 and other codes notify with null data.
			buildResPageInfo(errorCode);
			break;
  		case 2:
			Logger.error(tag, "this error code is " + errorCode,context );
			UserSession.loggedIn = false;
			UserSession.sessionToken = null;
			notifyListener(response, errorCode, null);
			break;
		default:
			Logger.error(tag, "this error code is " + errorCode,context );
			notifyListener(response, errorCode, null);
		}
	}

	private int sendRequest()
	{
		RawResponse raw = new RawResponse();
		
		NetworkManager manager = NetworkManager.getInstance();
		UrlBuilder.init();
		requestId = manager.send(
				UrlBuilder.buildUrl(
						requestType,
						ServiceType.TYPE_C), buildRequestBody(), raw, null, listener,
						context);
		
		pendingRequests.put(requestId, raw);
		
		return requestId;
	}

	private void buildResPageInfo(int errorCode)
	{
		ResPageInfo resPageInfo = new ResPageInfo();
		// Each field takes whatever getValue returns for its key, including null when the key is
		// absent.
		resPageInfo.setAppInfo(response.getValue("AppInfo"));
		resPageInfo.setAppUrl(response.getValue("AppUrl"));
		resPageInfo.setDateTime(response.getValue("DateTime"));
		notifyListener(this.response, errorCode, resPageInfo);
	}

	private byte[] buildRequestBody()
	{
		RequestEncoder encoder = new RequestEncoder((byte) 0,
				requestType, context);
		
		return encoder.encode(buildParams());
	}

	private HashMap<String, String> buildParams()
	{
		Logger.debug("TAG", "Set request parameters!",context );
		RequestParams<String, String> params = new RequestParams<String, String>();
		
		params.add("Platform", "8");
		params.add("OsVersion", DeviceInfo.getOsVersion());
		// Needs a non-null context. requestResPageInfo stores it before sendRequest builds these
		// params.
		params.add("AppIdentifier", context.getPackageName());
		params.add("AppVersion", String.valueOf(DeviceInfo.getAppVersionCode(context)));
		params.add("InfoType", String.valueOf(infoType));
		params.add("InfoId", infoId);
		
		return params;
	}
	
	/**
	 * type is sent as InfoType and cpId as InfoId. Each call replaces the listener and the tracked
	 * request id.
	 */
	public int requestResPageInfo(int type, String cpId, Context ctx, NdCallbackListener<ResPageInfo> listener) 
	{
		this.infoType = type;
		this.infoId = cpId;
		this.context = ctx;
		this.callback = listener;
		
		initListeners();
		
		Logger.debug(tag, "begin request data!", context);
		return sendRequest();
	}
}
