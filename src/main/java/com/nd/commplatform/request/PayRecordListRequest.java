/*
 * Requests one page of pay records, using request type 105 on service TYPE_D, and returns them as
 * an NdPageList. fetchPayRecords stores the app id and page position, builds listeners that act
 * only for the current requestId, and sends the encoded AppId, PageNo and PageSize parameters.
 * handleResponse turns the raw buffer into an HttpResponse, and only code 0 goes on to
 * parsePayRecords. Every other outcome still gives the listener a page list that carries just the
 * requested pagination. Transport errors and exceptions report -2; empty or invalid bodies report
 * -3.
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
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;
import com.nd.commplatform.entry.NdPayRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class PayRecordListRequest extends BaseRequest 
{
	private int appId, pageIndex, pageSize;
	private HashMap<Integer, RequestData> pendingRequests = new HashMap<Integer, RequestData>();
	private ResponseListener listener;
	private HttpResponse response;
	private int requestId;
	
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
				// A zero error value is ignored. Otherwise the caller gets -2 with the empty page
				// list and whatever response field an earlier parse left, or null.
				if (error == 0)
				{
					return;
				}
				if (id == requestId)
				{
					notifyListener(response, -2, buildPageList());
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
						notifyListener(response, -2, buildPageList());
					}
				}
			}
		});
	}
	
	/**
	 * Builds a list that holds only the pagination taken from pageIndex and pageSize. Error paths
	 * send this, so the caller still sees which page was requested.
	 */
	private NdPageList buildPageList()
	{
		@SuppressWarnings("unchecked")
		NdPageList pageList = new NdPageList();
		NdPagination pagination = new NdPagination();
		pagination.setPageIndex(pageIndex);
		pagination.setPageSize(pageSize);
		pageList.setPagination(pagination);
		return pageList;
	}
	
	private void handleResponse(int id)
	{
		RequestData raw = pendingRequests.get(id);
		
		// The buffer must be fetched before cancelRequest, which removes it from pendingRequests.
		cancelRequest();
		
		if (raw.getData() == null || raw.getData().length == 0)
		{
			notifyListener(response,
					-3, buildPageList());
			return;
		}
		
		response = new HttpResponse(raw.getData());
		
		if (!response.isValid())
		{
			FileLogger.error(tag, "Invalid data!", context);
			notifyListener(response,
					-3, buildPageList());
			return;
		}
		
		int errorCode = response.getCode();
		switch (errorCode)
		{
		
  		// Code 2 clears the shared UserSession flag and token and, like the default case, returns
  		// the empty page list.
  		case 2:
			FileLogger.error(tag, "this error code is " + errorCode,context);
			UserSession.loggedIn = false;
			UserSession.sessionToken = null;
			notifyListener(response,errorCode,buildPageList());
			return;
		case 0:
			FileLogger.debug(tag, "success request data!",context);
			parsePayRecords(errorCode);
			return;
		default:
			FileLogger.error(tag, "this error code is " + errorCode,context);
			notifyListener(response,errorCode,buildPageList());
		}
	}

	private void cancelRequest() 
	{
		try
		{
			// Registers the listener again for requestId and drops the pending buffer; exceptions
			// are only printed.
			HttpManager.getInstance().setResponseListener(requestId, listener);
			pendingRequests.remove(requestId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void parsePayRecords(int errorCode)
	{
		NdPageList<NdPayRecord> list = buildPageList();
		String totalCountString = response.getString("TotalCount");
		// A missing TotalCount becomes 0, and a non-numeric one makes Integer.valueOf throw out of
		// this method.
		int totalCount = totalCountString == null? 0 : Integer.valueOf(totalCountString);
		list.setTotalCount(totalCount);
		String value = response.getString("Data");
		ArrayList<NdPayRecord> payRecords = new ArrayList<NdPayRecord>();
		// A blank Data value gives an empty record list.
		if (value != null && !value.trim().equals(""))
		{
			/* serial(订单号), app_name, time, productname, count, pay91bean */
			String[] records = value.split(";");
			// Each record must have at least six comma-separated fields, and fields 4 and 5 must
			// parse as int and double, or this loop throws. For example, Data
			// "S1,AppA,t1,Gem,2,1.5;S2,AppB,t2,Coin,1,0.5" yields two records, the first with
			// serial S1, product Gem, count 2 and pay91bean 1.5.
			for (int i = 0; i < records.length; i++)
			{
				String valueItem = records[i];
				String[] fields = valueItem.split(",");
				if (fields != null)
				{
					NdPayRecord payRecord = new NdPayRecord();
					payRecord.setSerial(fields[0]);
					payRecord.setProductName(fields[3]);
					payRecord.setTime(fields[2]);
					payRecord.setCount(Integer.parseInt(fields[4]));
					payRecord.setPay91Bean(Double.parseDouble(fields[5]));
					payRecord.setAppName(fields[1]);
					payRecords.add(payRecord);
				}
			}
		}
		list.setList(payRecords);
		notifyListener(response, errorCode, list);
	}
	
	private int sendRequest()
	{
		RequestData raw = new RequestData();
		
		HttpManager manager = HttpManager.getInstance();
		UrlBuilder.init();
		requestId = manager.sendBinaryRequest(
				UrlBuilder.buildUrl(
						105,
						ServiceType.TYPE_D), buildRequestBody(), raw, null, listener,
						context);
		
		pendingRequests.put(requestId, raw);
		
		return requestId;
	}

	private byte[] buildRequestBody()
	{
		RequestEncoder encoder = new RequestEncoder((byte) 0,
				(short) 105, context);
		
		return encoder.encode(buildParams());
	}

	private HashMap<String, String> buildParams()
	{
		FileLogger.debug("TAG", "Set request parameters!", context);
		RequestParams<String, String> params = new RequestParams<String, String>();
		
		params.add("AppId", String.valueOf(appId));
		params.add("PageNo", String.valueOf(pageIndex));
		params.add("PageSize", String.valueOf(pageSize));
		return params;
	}
	
	/**
	 * Takes a raw NdCallbackListener. On every path callers receive an NdPageList of NdPayRecord,
	 * which holds only the pagination when the request fails.
	 */
	public int fetchPayRecords(int appId, int pageIndex, int pageSize, Context context, NdCallbackListener listener) 
	{
		this.appId = appId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.context = context;
		this.callback = listener;
		
		initListeners();
		
		FileLogger.debug(tag, "begin request data!", context);
		return sendRequest();
	}
}
