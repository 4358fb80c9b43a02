package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runnable that fetches url and hands the response to requestData instead of a file.
 */
class DataDownloadTask implements Runnable {
	/** The URL. */
	private final String url;

	/** The headers. */
	private final HashMap headers;

	/** The listener. */
	private final ResponseListener listener;

	/** The context. */
	private final Context context;

	/** The task id. */
	private final int taskId;

	private final RequestData requestData;

	/** The transfer. */
	final HttpRequester transfer;

	/**
	 * Instantiates a new data download task.
	 * 
	 * @param requester  the requester
	 * @param taskid     the task id
	 * @param context    the context
	 * @param url        the URL
	 * @param headers    the headers
	 * @param listener   the listener
	 * @param requestData the reply buffer
	 */
	DataDownloadTask(final HttpRequester requester, final int taskid, final Context context, final String url, final HashMap headers, final ResponseListener listener, RequestData requestData) {
		transfer = requester;
		taskId = taskid;
		this.context = context;
		this.url = url;
		this.headers = headers;
		this.listener = listener;
		this.requestData = requestData;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		
		try {
			conn = transfer.connect(context, url, headers, taskId, listener);
			if (conn == null) {
				return;
			}
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("GET");
			HttpRequester.connections.put(taskId, conn);
			// This is captured before parseResponseHeader connects, since request properties
			// cannot be read afterwards.
			Map<String, List<String>> requestHeaders = conn.getRequestProperties();
			int iStatusCode = transfer.parseResponseHeader(taskId, conn, "CNetHttpTransfer.netGetData", listener);
			
			conn = transfer.processForward(url, conn, iStatusCode, taskId, listener, "GET", requestHeaders);

			// The length is taken from the connection returned by processForward. It is -1 when
			// the server sends no length.
			long lFileLength = conn.getContentLength();

			transfer.setResponseHeaders(taskId, conn.getHeaderFields());
			transfer.netProcessData(iStatusCode, conn, taskId, requestData, lFileLength, "CNetHttpTransfer.netGetData", listener);

			return;

		} catch (ProtocolException e) {

			transfer.onCNetErrorEvent(taskId, e, -2, listener);

			return;
		} catch (IOException e) {
			transfer.onCNetErrorEvent(taskId, e, -1, listener);
		    return;
		} catch (OutOfMemoryError oomError) {
			oomError.printStackTrace();
			transfer.onSendEndEvent(-1, taskId, -3,oomError, 0, listener);
			return;
		} catch (Exception e) {
			transfer.onCNetErrorEvent(taskId, e, -100,listener);
			return;
		} finally {
			// Runs on every path, including the early return when conn is null.
			transfer.disconnect(conn, taskId, null);
		}

	}

}
