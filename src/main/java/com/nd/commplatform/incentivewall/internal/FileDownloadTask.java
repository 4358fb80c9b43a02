package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runnable that downloads url into a local file, resuming from the local length when allowed.
 * Every outcome goes to listener under taskId.
 */
class FileDownloadTask implements Runnable {
	/** The URL. */
	private final String url;
	
	/** The file. */
	private final String filePath;
	
	/** The headers. */
	private final HashMap headers;
	
	/** The listener. */
	private final ResponseListener listener;
	
	/** The context. */
	private final Context context;
	
	/** The task id. */
	private final int taskId;
	
	private final boolean resumable;
	
	/** The transfer. */
	final HttpRequester transfer;
	
	/**
	 * Instantiates a new file download task.
	 * 
	 * @param requester
	 *            the requester
	 * @param taskid
	 *            the task id
	 * @param context
	 *            the context
	 * @param url
	 *            the URL
	 * @param headers
	 *            the headers
	 * @param listener
	 *            the listener
	 * @param file
	 *            the file
	 */
	FileDownloadTask(final HttpRequester requester, final int taskid,
			final Context context, final String url, final HashMap headers,
			final ResponseListener listener, final String file,
			final boolean resumable) {
		transfer = requester;
		taskId = taskid;
		this.context = context;
		this.url = url;
		this.headers = headers;
		this.listener = listener;
		filePath = file;
		this.resumable = resumable;
	}

	@Override
	public void run() {

		String filePath = null;
		RandomAccessFile localFile = null;
		HttpURLConnection conn = null;
		try {

			conn = transfer.connect(context, url, headers, taskId, listener);

			if (conn == null) {
				return;
			}
			conn.setInstanceFollowRedirects(false);
			filePath = transfer.resolveFilePath(url, this.filePath, conn);
			long requestStartAt = transfer.getLocalFileLength(filePath, resumable,
					taskId, "CNetHttpTransfer.netGetFile", listener);
			// -1 ends the task here without raising any further event from this method.
			if (requestStartAt == -1) {
				return;
			}
			localFile = transfer.openLocalFile(filePath, taskId,
					"CNetHttpTransfer.netGetFile", listener);
			if (localFile == null) {
				return;
			}
			conn.setRequestMethod("GET");
			// The Range header is sent only when local data exists. The offset is one less than
			// the local length, so 500 local bytes gives "bytes=499-". That same decremented value
			// is passed to netProcessData.
			if (requestStartAt > 0) {
				// 告诉服务器要从requestStartAt开始下载,
				requestStartAt--; // 从前一个字节开始请求
				conn.setRequestProperty("RANGE",
						"bytes=" + requestStartAt + "-");
			}
			// The connection is registered under taskId so it can be looked up by id until
			// disconnect in finally.
			HttpRequester.connections.put(taskId, conn);
			// Request properties must be read before the response is parsed, because
			// HttpURLConnection rejects this call once connected. The captured map goes to
			// processForward.
			Map<String, List<String>> requestHeaders = conn.getRequestProperties();
			int iStatusCode = transfer.parseResponseHeader(taskId, conn,
					"CNetHttpTransfer.netGetFile", listener);
			conn = transfer.processForward(url, conn,
					iStatusCode, taskId, listener, "GET", requestHeaders);

			transfer.setResponseHeaders(taskId, conn.getHeaderFields());
			transfer.netProcessData(filePath, localFile, conn, requestStartAt, taskId, "CNetHttpTransfer.netGetFile", listener);
			return;
		} catch (ProtocolException e) {
			// ProtocolException extends IOException, so it must be caught first to keep its own
			// code, -2.
			transfer.onCNetErrorEvent(taskId, e, -2, listener);
			return;
		} catch (IOException e) {
			transfer.onCNetErrorEvent(taskId, e, -1, listener);
			return;
		} catch (Exception e) {
			transfer.onCNetErrorEvent(taskId, e, -100, listener);
			return;
		} finally {
			// The local file is closed before the connection is released, on every exit path.
			if (localFile != null)
				try {
					localFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			transfer.disconnect(conn, taskId, null);
		}
	}
}
