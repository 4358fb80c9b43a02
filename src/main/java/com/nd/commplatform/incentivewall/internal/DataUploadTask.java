/*
 * Posts an in-memory byte array to a URL on a worker thread and reports the outcome through the
 * listener, using the shared HttpRequester for every step. run wraps the body in a stream, gets a
 * connection from transfer.connect, registers it in HttpRequester.connections under taskId,
 * streams the body with netAppendData, then reads the status and response headers and signals the
 * end event. Exceptions are mapped to numeric codes, and the finally block closes the stream and
 * calls disconnect.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

class DataUploadTask implements Runnable {
	/** The URL. */
	private final String url;

	/** The request body. */
	private final byte[] body;

	/** The headers. */
	private final HashMap headers;

	/** The listener. */
	private final ResponseListener listener;

	/** The context. */
	private final Context context;

	/** The task id. */
	private final int taskId;

	/** The transfer. */
	final HttpRequester transfer;

	/**
	 * Instantiates a new data transfer task.
	 * 
	 * @param requester  the requester
	 * @param taskid     the task id
	 * @param context    the context
	 * @param url        the URL
	 * @param headers    the headers
	 * @param listener   the listener
	 * @param body       the request body
	 */
	DataUploadTask(final HttpRequester requester, final byte[] body,
			final int taskid, final ResponseListener listener,
			final Context context, final String url, final HashMap headers) {
		transfer = requester;
		this.body = body;
		taskId = taskid;
		this.listener = listener;
		this.context = context;
		this.url = url;
		this.headers = headers;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream input = null;
		long inLength = -1;
		// A null body is reported as an end event with code -2 before any connection exists; this
		// return is outside the try, so no cleanup runs.
		if (body == null) {
			transfer.onSendEndEvent(-1, taskId,
					-2,null, 0, listener);
			return;
		}
		input = new ByteArrayInputStream(body);
		inLength = body.length;
		try {
			conn = transfer.connect(context, url, headers, taskId,listener);
			if (conn == null) {
				return;
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The header carries the array size, e.g. a 512-byte body sends "512" and an empty
			// array sends "0".
			conn.setRequestProperty("CONTENT-LENGTH", String.valueOf(inLength));
			HttpRequester.connections.put(taskId, conn);
			final OutputStream outputStream = conn.getOutputStream();
			transfer.netAppendData(outputStream, input, taskId, inLength,
					"CNetHttpTransfer.netPostData", true, listener);
			// The status is read only after the whole body has been written, then passed on with
			// result flag 1.
			final int status = conn.getResponseCode();
			transfer.setResponseHeaders(taskId, conn.getHeaderFields());
			transfer.onSendEndEvent(1, taskId, status, null, 0, listener);
		} catch (final ProtocolException e) {
			transfer.onCNetErrorEvent(taskId, e, -2, listener);
		} catch (final IOException e) {
			transfer.onCNetErrorEvent(taskId, e, -1, listener);
		} catch (final OutOfMemoryError oomError) {
			oomError.printStackTrace();
			transfer.onSendEndEvent(-1, taskId, -3,oomError, 0, listener);
		} catch (final Exception e) {
			transfer.onCNetErrorEvent(taskId, e, -100,listener);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
			// Also runs when connect returned null, in which case conn is still null here.
			transfer.disconnect(conn, taskId, null);
		}
	}
}
