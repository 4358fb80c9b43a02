/*
 * Runs each HTTP transfer as a Runnable on a pool of daemon threads under a process-wide task id,
 * and posts that task's single final event to the listener registered for the id on the main
 * looper. start registers the listener, keeps the Runnable for a possible retry and arms an
 * optional deadline before the task runs. While running, the task keeps its live connection in
 * connections so the deadline can cut it. Every ending goes through onSendEndEvent or
 * onCNetErrorEvent, which call end to drop the task's bookkeeping. Reply text, length and headers
 * stay queryable by id afterwards.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs HTTP transfers on background threads. Each send returns its task id at once; the finish,
 * error and exception events of the task reach, on the main thread, the ResponseListener set for
 * that id.
 */
class HttpRequester {
    /** The open connection of each running task, until the task disconnects it. */
    static final ConcurrentHashMap<Integer, HttpURLConnection> connections =
            new ConcurrentHashMap<Integer, HttpURLConnection>();

    /**
     * Static, so ids are unique across every instance in the process, which lets the static
     * connections map share them as keys; the first id is 1.
     */
    private static final AtomicInteger nextTaskId = new AtomicInteger(1);

    /**
     * Daemon threads do not keep the VM alive; the cached pool runs each concurrent task on its
     * own thread and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(HttpRequester::daemon);
    /**
     * A single thread runs every deadline scheduled by start.
     */
    private final ScheduledExecutorService timer =
            Executors.newSingleThreadScheduledExecutor(HttpRequester::daemon);
    /**
     * All listener calls are posted here, so they run on the main thread in the order posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, ResponseListener> listeners = new ConcurrentHashMap<Integer, ResponseListener>();
    /**
     * Kept so onCNetErrorEvent can run the same Runnable again; end removes it.
     */
    private final Map<Integer, Runnable> tasks = new ConcurrentHashMap<Integer, Runnable>();
    private final Map<Integer, ScheduledFuture<?>> deadlines = new ConcurrentHashMap<Integer, ScheduledFuture<?>>();
    /** Tasks that have used their one retry, or have timed out and get none. */
    private final Set<Integer> retried = Collections.synchronizedSet(new HashSet<Integer>());
    private final Map<Integer, String> texts = new ConcurrentHashMap<Integer, String>();
    private final Map<Integer, Long> lengths = new ConcurrentHashMap<Integer, Long>();
    private final Map<Integer, Map<String, List<String>>> headers =
            new ConcurrentHashMap<Integer, Map<String, List<String>>>();
    /**
     * Read only in start, so a change applies to tasks started afterwards, not to running ones.
     */
    private volatile long requestTimeout;
    private volatile boolean retryEnabled;

    private static Thread daemon(Runnable r) {
        Thread thread = new Thread(r, "HttpRequester");
        thread.setDaemon(true);
        return thread;
    }

    void setResponseListener(int key, ResponseListener listener) {
        // With no listener the task still runs, but its events find no target and are dropped.
        if (listener == null) {
            listeners.remove(key);
        } else {
            listeners.put(key, listener);
        }
    }

    /** An overall limit per task in milliseconds; 0 or less means none. */
    void setRequestTimeout(long timeout) {
        requestTimeout = timeout;
    }

    void setRetryEnabled(boolean enable) {
        retryEnabled = enable;
    }

    int sendRequest(String url, RequestData rdata, HashMap<String, Object> params,
            ResponseListener listener, Context ctx) {
        int taskId = nextTaskId.getAndIncrement();
        // The id is taken before the task is built because DataDownloadTask is given it.
        return start(taskId, new DataDownloadTask(this, taskId, ctx, url, params, listener, rdata), listener);
    }

    int sendStringRequest(String url, String data, HashMap<String, Object> params,
            ResponseListener listener, Context ctx) {
        // The text goes out as UTF-8 and the reply is always read; with rdata null the body
        // survives only as text and length.
        return send("POST", url, data.getBytes(StandardCharsets.UTF_8), null, null, true, params, listener, ctx);
    }

    /** The reply is read only when acceptResponse is set; otherwise the task ends once the status is known. */
    int sendStringRequestFlagged(String url, String data, boolean acceptResponse,
            HashMap<String, Object> params, ResponseListener listener, Context ctx) {
        return send("POST", url, data.getBytes(StandardCharsets.UTF_8), null, null, acceptResponse, params,
                listener, ctx);
    }

    int sendPostRequest(String url, byte[] data, RequestData rdata, HashMap<String, Object> params,
            ResponseListener listener, Context ctx) {
        return send("POST", url, data, null, rdata, true, params, listener, ctx);
    }

    int sendPutRequest(String url, byte[] data, RequestData rdata, HashMap<String, Object> params,
            ResponseListener listener, Context ctx) {
        return send("PUT", url, data, null, rdata, true, params, listener, ctx);
    }

    int sendBinaryRequest(String url, byte[] postdata, RequestData rdata, HashMap<String, Object> params,
            ResponseListener listener, Context ctx) {
        return send("POST", url, postdata, null, rdata, true, params, listener, ctx);
    }

    int sendBinaryRequestWithType(String url, byte[] postdata, String contentType,
            HashMap<String, Object> params, ResponseListener listener, Context ctx) {
        return send("POST", url, postdata, contentType, null, true, params, listener, ctx);
    }

    int sendRawRequest(String url, byte[] postdata, HashMap<String, Object> params,
            ResponseListener listener, Context ctx) {
        int taskId = nextTaskId.getAndIncrement();
        return start(taskId, new DataUploadTask(this, postdata, taskId, listener, ctx, url, params), listener);
    }

    String getResponseText(int key) {
        return texts.get(key);
    }

    long getContentLength(int key) {
        Long length = lengths.get(key);
        // 0 when the task stored no length, for example because it failed before reading a reply.
        return length == null ? 0 : length;
    }

    HttpURLConnection getConnection(int key) {
        return connections.get(key);
    }

    Map<String, List<String>> getResponseHeaders(int key) {
        return headers.get(key);
    }

    void setResponseHeaders(int taskId, Map<String, List<String>> fields) {
        headers.put(taskId, fields);
    }

    /** Sends data with the given method and reads the reply into rdata (and the text) when readReply is set. */
    private int send(final String method, final String url, final byte[] data, final String contentType,
            final RequestData rdata, final boolean readReply, final HashMap<String, Object> params,
            final ResponseListener listener, final Context ctx) {
        final int taskId = nextTaskId.getAndIncrement();
        return start(taskId, () -> {
            HttpURLConnection conn = null;
            try {
                // The params entries are set as request headers before the method and body.
                conn = connect(ctx, url, params, taskId, listener);
                conn.setRequestMethod(method);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                // Registered before the body is written, so a deadline firing during the upload or
                // the wait for the status can disconnect it.
                connections.put(taskId, conn);
                // Copies the body in 8 KB chunks and closes the output stream; an empty array
                // sends an empty body, and a null one throws and ends as code -100.
                netAppendData(conn.getOutputStream(), new ByteArrayInputStream(data), taskId, data.length, null,
                        true, listener);
                // Blocks until the status line arrives; the headers are stored even when the reply
                // body is not read.
                int status = conn.getResponseCode();
                setResponseHeaders(taskId, conn.getHeaderFields());
                if (readReply) {
                    netProcessData(status, conn, taskId, rdata, conn.getContentLength(), null, listener);
                } else {
                    // Result 1 with length 0: a status below 400 becomes onFinish(taskId, 0), and
                    // anything else becomes onError with the status.
                    onSendEndEvent(1, taskId, status, null, 0, listener);
                }
            } catch (ProtocolException e) {
                // ProtocolException is an IOException, so it must be caught first to get -2 rather
                // than the retryable -1.
                onCNetErrorEvent(taskId, e, -2, listener);
            } catch (IOException e) {
                // Only -1 may be retried; if the deadline has fired, retried already holds the id,
                // so the retry is refused and the exception is reported.
                onCNetErrorEvent(taskId, e, -1, listener);
            } catch (OutOfMemoryError e) {
                // Reported as onError(-3) and never retried.
                onSendEndEvent(-1, taskId, -3, e, 0, listener);
            } catch (Exception e) {
                // Runtime failures end here with -100.
                onCNetErrorEvent(taskId, e, -100, listener);
            } finally {
                // Runs after the ending event has been posted, so a listener may hear of the task
                // before its connection is closed.
                disconnect(conn, taskId, null);
            }
        }, listener);
    }

    private int start(final int taskId, Runnable task, ResponseListener listener) {
        // Registered before the task runs, so even an immediate failure finds its listener.
        setResponseListener(taskId, listener);
        tasks.put(taskId, task);
        if (requestTimeout > 0) {
            // The deadline marks the id before disconnecting, so the failure that follows is
            // reported rather than retried; a task that has not yet stored its connection is not
            // cut.
            deadlines.put(taskId, timer.schedule(() -> {
                retried.add(taskId);
                HttpURLConnection conn = connections.get(taskId);
                if (conn != null) {
                    conn.disconnect();
                }
            }, requestTimeout, TimeUnit.MILLISECONDS));
        }
        // The id is returned at once, before any network work.
        executor.execute(task);
        return taskId;
    }

    /** Forgets the task's retry state and deadline once its last event is sent. */
    private void end(int taskId) {
        tasks.remove(taskId);
        retried.remove(taskId);
        ScheduledFuture<?> deadline = deadlines.remove(taskId);
        if (deadline != null) {
            // cancel(false) does not interrupt a deadline that has already started; a pending one
            // never runs.
            deadline.cancel(false);
        }
    }

    private HttpURLConnection open(URL url) throws IOException {
        // These timeouts bound each single connect or read wait, while requestTimeout bounds the
        // whole task.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(NetworkConfig.connectTimeout);
        conn.setReadTimeout(NetworkConfig.readTimeout);
        return conn;
    }

    HttpURLConnection connect(Context ctx, String url, HashMap<?, ?> params, int taskId,
            ResponseListener listener) throws IOException {
        HttpURLConnection conn = open(new URL(url));
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // Keys and values become text through String.valueOf, one header per entry.
                conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return conn;
    }

    int parseResponseHeader(int taskId, HttpURLConnection conn, String tag, ResponseListener listener)
            throws IOException {
        return conn.getResponseCode();
    }

    /**
     * Follows up to five Location redirects with the same method and request headers, and returns
     * the connection that holds the final reply.
     */
    HttpURLConnection processForward(String url, HttpURLConnection conn, int status, int taskId,
            ResponseListener listener, String method, Map<String, List<String>> requestHeaders) throws IOException {
        // At most five hops; after that the last connection is returned even if it is still a
        // redirect.
        for (int hop = 0; hop < 5; hop++) {
            // Only 301, 302, 303, 307 and 308 count; 304, other 3xx codes and a redirect without
            // Location end the loop.
            boolean redirect = status >= 301 && status <= 303 || status == 307 || status == 308;
            String location = conn.getHeaderField("Location");
            if (!redirect || location == null) {
                break;
            }
            HttpURLConnection next = open(new URL(conn.getURL(), location));
            conn.disconnect();
            conn = next;
            // Each hop is followed by hand so the method and headers can be set again, since a new
            // connection starts without them.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
                for (String value : entry.getValue()) {
                    conn.addRequestProperty(entry.getKey(), value);
                }
            }
            // Replaces the task's entry so the deadline cuts the current hop.
            connections.put(taskId, conn);
            status = conn.getResponseCode();
        }
        return conn;
    }

    /** Reads the reply (the error body from status 400 on) into rdata, then reports the task's end. */
    void netProcessData(int status, HttpURLConnection conn, int taskId, RequestData rdata, long length,
            String tag, ResponseListener listener) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // From 400 on, the body comes from the error stream, which may be null and then leaves the
        // body empty; the input is closed whatever happens.
        try (InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
            if (in != null) {
                netAppendData(out, in, taskId, length, tag, true, listener);
            }
        }
        byte[] body = out.toByteArray();
        if (rdata != null) {
            // The stored URL is the connection's own, which after processForward is the last hop,
            // not the request URL.
            rdata.setData(body);
            rdata.setUrl(conn.getURL().toString());
        }
        // Decoded as UTF-8 whether or not the body is text.
        texts.put(taskId, new String(body, StandardCharsets.UTF_8));
        // A missing Content-Length (-1) falls back to the bytes read: a chunked 120-byte reply
        // stores 120.
        lengths.put(taskId, length >= 0 ? length : body.length);
        // The event carries the bytes actually read, not the header length.
        onSendEndEvent(1, taskId, status, null, body.length, listener);
    }

    /** Writes the reply into file, from startAt on 206 Partial Content and over the whole file otherwise. */
    void netProcessData(String filePath, RandomAccessFile file, HttpURLConnection conn, long startAt, int taskId,
            String tag, ResponseListener listener) throws IOException {
        int status = conn.getResponseCode();
        // From 400 on, the file is left as it was and only the error status is reported.
        if (status < 400) {
            // 206 means the range was honoured, so writing continues at startAt; any other success
            // truncates, and setLength(0) also moves the pointer to 0, so the file is rewritten
            // from its start.
            if (status == HttpURLConnection.HTTP_PARTIAL) {
                file.seek(startAt);
            } else {
                file.setLength(0);
            }
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    file.write(buffer, 0, n);
                }
            }
            lengths.put(taskId, file.length());
        }
        // A finish reports the whole file length: 1000 bytes kept plus 500 resumed gives 1500.
        onSendEndEvent(1, taskId, status, null, file.length(), listener);
    }

    /** The file path, or the url's last path segment inside it when it names a directory. */
    String resolveFilePath(String url, String filePath, HttpURLConnection conn) throws MalformedURLException {
        File file = new File(filePath);
        if (!filePath.endsWith("/") && !file.isDirectory()) {
            return filePath;
        }
        String path = new URL(url).getPath();
        return new File(file, path.substring(path.lastIndexOf('/') + 1)).getPath();
    }

    /** The local length to resume from, 0 for a fresh download, or -1 after reporting a file that cannot be removed. */
    long getLocalFileLength(String filePath, boolean resumable, int taskId, String tag, ResponseListener listener) {
        File file = new File(filePath);
        // With resumption on, an existing file's length becomes the resume point, so 1000 bytes
        // means resuming at byte 1000.
        if (resumable && file.exists()) {
            return file.length();
        }
        // Otherwise an old file is removed so the download starts empty; a failed delete reports
        // onError(-4), and the caller must stop on -1.
        if (file.exists() && !file.delete()) {
            onSendEndEvent(-1, taskId, -4, null, 0, listener);
            return -1;
        }
        return 0;
    }

    RandomAccessFile openLocalFile(String filePath, int taskId, String tag, ResponseListener listener) {
        try {
            // "rw" creates the file when absent; on failure onError(-4) is reported and null
            // returned, so callers must check for null.
            return new RandomAccessFile(filePath, "rw");
        } catch (FileNotFoundException e) {
            onSendEndEvent(-1, taskId, -4, e, 0, listener);
            return null;
        }
    }

    void netAppendData(OutputStream output, InputStream input, int taskId, long length, String tag,
            boolean closeOutput, ResponseListener listener) throws IOException {
        // Copies until end of stream; the input is never closed here, and the output only when
        // closeOutput is set, even after a failed write.
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1;) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } finally {
            if (closeOutput) {
                output.close();
            }
        }
    }

    void disconnect(HttpURLConnection conn, int taskId, String tag) {
        if (conn != null) {
            // The two-argument remove keeps the entry if the task has since stored another
            // connection, such as a redirect hop's.
            connections.remove(taskId, conn);
            conn.disconnect();
        }
    }

    /** Result 1 with a status below 400 is a finish with the length; anything else an error with the status. */
    void onSendEndEvent(int result, final int taskId, int status, Throwable t, long length,
            ResponseListener listener) {
        // end runs first, on the worker thread, so the deadline is cancelled and no retry can
        // start before the event is posted.
        end(taskId);
        final boolean finished = result == 1 && status < 400;
        // Narrowed to int: a finish passes the length, and an error passes the status or a
        // negative code such as -3 or -4.
        final int value = finished ? (int) length : status;
        handler.post(() -> {
            ResponseListener target = listeners.get(taskId);
            if (target != null) {
                if (finished) {
                    target.onFinish(taskId, value);
                } else {
                    target.onError(taskId, value);
                }
                // Removing the listener after its first event makes any later event for the id
                // fall through, so a listener hears at most once per task.
                listeners.remove(taskId);
            }
        });
    }

    /** An IOException (code -1) runs the task once more when retries are on; otherwise it is reported. */
    void onCNetErrorEvent(final int taskId, final Exception e, final int code, ResponseListener listener) {
        Runnable task = tasks.get(taskId);
        // retried.add is false when the id is already present, so a task gets one retry at most
        // and none after its deadline; the same Runnable reruns from the start.
        if (retryEnabled && code == -1 && task != null && retried.add(taskId)) {
            executor.execute(task);
            return;
        }
        end(taskId);
        handler.post(() -> {
            ResponseListener target = listeners.get(taskId);
            if (target != null) {
                target.onException(taskId, code, e);
                listeners.remove(taskId);
            }
        });
    }
}
