/*
 * Asks the server for page info about one item, using request type 19 on service TYPE_C, and
 * reports a ResPageInfo with its AppInfo, AppUrl and DateTime strings. requestResPageInfo records
 * the info type and id, then builds listeners tied to the current requestId. It sends the
 * platform, OS version, package name and app version code along with the item. When a transfer
 * finishes, handleResponse parses the buffer: code 0 builds the result, and any other code or a
 * transport failure gives the listener a null result.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.incentivewall.internal.FileLogger;
import com.nd.commplatform.incentivewall.internal.HttpManager;
import com.nd.commplatform.incentivewall.internal.HttpResponse;
import com.nd.commplatform.incentivewall.internal.RequestData;
import com.nd.commplatform.incentivewall.internal.RequestErrorListener;
import com.nd.commplatform.incentivewall.internal.RequestExceptionListener;
import com.nd.commplatform.incentivewall.internal.RequestFinishListener;
import com.nd.commplatform.incentivewall.internal.ResponseListener;
import com.nd.incentive.NdCallbackListener;
import com.nd.commplatform.entry.ResPageInfo;

import java.util.HashMap;

public class ResPageInfoRequest extends BaseRequest
{
	private ResponseListener listener;
	private final short requestType = 19;
	private HttpResponse response;
	private int requestId;
	private HashMap<Integer, RequestData> pendingRequests = new HashMap<Integer, RequestData>();
	private String infoId;
	/**
	 * Starts at an info type of 1, which requestResPageInfo replaces with its type argument before
	 * any request is sent.
	 */
	private int infoType = 1;
	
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
				// Zero errors are skipped; a nonzero error for this request reports -2 with a null
				// result.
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
		
		// Reading the buffer has to come before cancelRequest, which removes the entry.
		cancelRequest();
		
		// A missing or empty body and an unparseable one both report -3.
		if (raw.getData() == null || raw.getData().length == 0)
		{
			notifyListener(response, -3, null);
			return;
		}
		
		response = new HttpResponse(raw.getData());
		
		if (!response.isValid())
		{
			FileLogger.error(tag, "Invalid data!", context);
			notifyListener(response, -3, null);
			return;
		}
		
		int errorCode = response.getCode();
		switch (errorCode)
		{
		case 0:
			FileLogger.debug(tag, "success request data!",context );
			buildResPageInfo(errorCode);
			break;
  		// Code 2 also clears the shared UserSession login flag and session token before reporting.
  		case 2:
			FileLogger.error(tag, "this error code is " + errorCode,context );
			UserSession.loggedIn = false;
			UserSession.sessionToken = null;
			notifyListener(response, errorCode, null);
			break;
		default:
			FileLogger.error(tag, "this error code is " + errorCode,context );
			notifyListener(response, errorCode, null);
		}
	}

	private int sendRequest()
	{
		RequestData raw = new RequestData();
		
		HttpManager manager = HttpManager.getInstance();
		UrlBuilder.init();
		requestId = manager.sendBinaryRequest(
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
		resPageInfo.setAppInfo(response.getString("AppInfo"));
		resPageInfo.setAppUrl(response.getString("AppUrl"));
		resPageInfo.setDateTime(response.getString("DateTime"));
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
		FileLogger.debug("TAG", "Set request parameters!",context );
		RequestParams<String, String> params = new RequestParams<String, String>();
		
		params.add("Platform", "8");
		params.add("OsVersion", DeviceInfo.getOsVersion());
		// AppIdentifier is the package name of the stored context, so the context must be set
		// before buildRequestBody runs, as requestResPageInfo does.
		params.add("AppIdentifier", context.getPackageName());
		params.add("AppVersion", String.valueOf(DeviceInfo.getAppVersionCode(context)));
		params.add("InfoType", String.valueOf(infoType));
		params.add("InfoId", infoId);
		
		return params;
	}
	
	/**
	 * type becomes InfoType and cpId becomes InfoId. Returns the id HttpManager assigned, which is
	 * the only id the listeners answer.
	 */
	public int requestResPageInfo(int type, String cpId, Context ctx, NdCallbackListener<ResPageInfo> listener) 
	{
		this.infoType = type;
		this.infoId = cpId;
		this.context = ctx;
		this.callback = listener;
		
		initListeners();
		
		FileLogger.debug(tag, "begin request data!", context);
		return sendRequest();
	}
}
