/*
 * Fetches one icon from the server in a single binary request and reports an NdIcon to the
 * caller's listener. requestIcon stores the query in fields and builds a ResponseListener whose
 * callbacks act only for the current requestId. It then sends the encoded parameters and keeps the
 * RequestData buffer in pendingRequests under the returned id. When the transfer finishes,
 * handleResponse takes that buffer, parses it into an HttpResponse and passes a built icon or an
 * error code to notifyListener. Transport errors and exceptions report -2; empty or invalid bodies
 * report -3.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.nd.commplatform.incentivewall.internal.FileLogger;
import com.nd.commplatform.incentivewall.internal.HttpManager;
import com.nd.commplatform.incentivewall.internal.HttpResponse;
import com.nd.commplatform.incentivewall.internal.RequestData;
import com.nd.commplatform.incentivewall.internal.RequestErrorListener;
import com.nd.commplatform.incentivewall.internal.RequestExceptionListener;
import com.nd.commplatform.incentivewall.internal.RequestFinishListener;
import com.nd.commplatform.incentivewall.internal.ResponseListener;
import com.nd.incentive.NdCallbackListener;
import com.nd.commplatform.entry.NdIcon;

import java.util.HashMap;

public class IconRequest extends BaseRequest 
{
	private final short requestType = 52;
	private String iconId, checkSum;
	private int iconType, photoType;
	private ResponseListener listener;
	private HttpResponse response;
	private int requestId;
	/**
	 * Maps each request id to the buffer HttpManager fills; handleResponse reads the entry for its
	 * id and cancelRequest removes it.
	 */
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
				// An error value of 0 is ignored here, so only a nonzero error reaches the caller
				// as -2. The response field passed on is null unless an earlier response was
				// parsed on this instance.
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
			// Registers the listener again for requestId with HttpManager and drops the pending
			// buffer; any exception is only printed.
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
		
		// The buffer is read before cancelRequest, because cancelRequest removes it from
		// pendingRequests.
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
  		// Code 2 also clears the shared UserSession login flag and token. Every code, not only 0,
  		// still goes on to buildIconResult.
  		case 2:
			FileLogger.error(tag, "this error code is " + errorCode,context);
			UserSession.loggedIn = false;
			UserSession.sessionToken = null;
			break;
		case 0:
			FileLogger.debug(tag, "success request data!",context);
			break;
		default:
			FileLogger.error(tag, "this error code is " + errorCode,context);
		}
		buildIconResult(errorCode);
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

	private void buildIconResult(int errorCode)
	{
		// For a nonzero code the icon carries only the dimension from photoType, the id and cached
		// set to false.
		NdIcon icon = new NdIcon();
		icon.setDimension(photoType);
		icon.setCached(false);
		icon.setId(iconId);
		if (errorCode == 0)
		{
			String imgbase64String = response.getString("IconData");
			String checkSum = response.getString("CheckSum");
			// A null checksum or this all-f value leaves the icon without a checksum and image.
			// For example, CheckSum "ab12" with nonblank IconData sets the checksum and decodes
			// the Base64 data into the bitmap, while blank IconData sets only the checksum.
			if (checkSum == null || checkSum.equals("ffffffffffffffffffffffffffffffff"))
			{
			}
			else
			{
				icon.setCheckSum(checkSum);
				if (imgbase64String == null || imgbase64String.trim().equals(""))
				{
				}
				else
				{
					byte[] temp = Base64.decode(imgbase64String, Base64.DEFAULT);
					Bitmap bitmap = DeviceInfo.decodeImage(temp);
					icon.setImg(bitmap);
				}
			}
		}
		notifyListener(this.response, errorCode, icon);
	}

	private byte[] buildRequestBody() 
	{
		RequestEncoder encoder = new RequestEncoder((byte) 0,
				requestType, context);
		return encoder.encode(buildParams());
	}

	private HashMap<String, String> buildParams() 
	{
		FileLogger.debug("TAG", "Set request parameters!", context);
		RequestParams<String, String> params = new RequestParams<String, String>();
		
		params.add("Id", iconId);
		params.add("IconType", String.valueOf(iconType));
		params.add("PhotoType", String.valueOf(photoType));
		params.add("CheckSum", checkSum);
		return params;
	}
	
	/**
	 * iconType is stored and sent as IconType. photoType is sent as PhotoType and also becomes the
	 * icon's dimension.
	 */
	public int requestIcon(int iconType, String iconId, String checkSum, int photoType, Context context, NdCallbackListener<NdIcon> listener) 
	{
		this.iconId = iconId;
		this.iconType = iconType;
		this.checkSum = checkSum;
		this.photoType = photoType;
		this.context = context;
		this.callback = listener;
		
		initListeners();
		
		FileLogger.debug(tag, "begin request data!", context);
		return sendRequest();
	}
}
