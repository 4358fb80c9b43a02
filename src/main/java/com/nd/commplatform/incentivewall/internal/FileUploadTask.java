/*
 * Uploads a local file's bytes to a URL with POST on a worker thread and reports the outcome
 * through the listener, using the shared HttpRequester for each step. run first opens the file and
 * reads its size, then gets a connection from transfer.connect, registers it in
 * HttpRequester.connections under taskId, and streams the file with netAppendData. Once the body
 * is sent it reads the status code and response headers and fires the end event with flag 1.
 * Connection errors are mapped to codes -2, -1 or -100, and the finally block closes the file
 * stream and calls disconnect.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

class FileUploadTask implements Runnable {
	/** The URL. */
	private final String url;

	/** The file path. */
	private final String filePath;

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
	 * Instantiates a new file transfer task.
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
	 * @param filename
	 *            the filename
	 */
	FileUploadTask(final HttpRequester requester, final String filename,
			final int taskid, final ResponseListener listener,
			final Context context, final String url, final HashMap headers) {
		transfer = requester;
		filePath = filename;
		taskId = taskid;
		this.listener = listener;
		this.context = context;
		this.url = url;
		this.headers = headers;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		File file = null;
		FileInputStream input = null;
		long inLength = -1;
		// Opening the file happens in its own try so that a missing or unreadable path, which
		// throws FileNotFoundException, is reported as code -4 before any connection is made.
		try {
			file = new File(filePath);
			input = new FileInputStream(file);
			inLength = file.length();

		} catch (final IOException e) {
			e.printStackTrace();
			transfer.onSendEndEvent(-1, taskId, -4, e,  0, listener);
			return;
		}
		try {
			conn = transfer.connect(context, url, headers, taskId, listener);
			if (conn == null) {
				return;
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The declared length is the file size read at open time, e.g. a 2048-byte file sends
			// "2048".
			conn.setRequestProperty("CONTENT-LENGTH", String.valueOf(inLength));
			conn.setUseCaches(false);
			HttpRequester.connections.put(taskId, conn);
			final OutputStream outputStream = conn.getOutputStream();
			transfer.netAppendData(outputStream, input, taskId, inLength,
					"CNetHttpTransfer.netPostFile", true, listener);
			// 链接建立成功,参数设定完毕.正式读取远程数据
			final int status = conn.getResponseCode();
			transfer.setResponseHeaders(taskId, conn.getHeaderFields());
			transfer.onSendEndEvent(1, taskId, status, null, 0, listener);

		} catch (final ProtocolException e) {
			// ProtocolException is a subclass of IOException, so it must be caught first to keep
			// its own code -2.
			transfer.onCNetErrorEvent(taskId, e, -2, listener);
		} catch (final IOException e) {
			transfer.onCNetErrorEvent(taskId, e, -1, listener);
		} catch (final Exception e) {
			transfer.onCNetErrorEvent(taskId, e, -100,listener);
		} finally {
			// The file stream opened in the first try is closed here on every path of the second
			// try, including a null connection.
			try {
				if (input != null) {
					input.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
			transfer.disconnect(conn, taskId, null);
		}
	}
}
