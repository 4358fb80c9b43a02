/*
 * Base for the incentive-wall server requests: it builds a signed URL, sends the subclass's JSON
 * body through HttpManager and turns the reply into a callback on an NdCallbackListener. send
 * stores the call's settings in fields and wires a ResponseListener to the three Task*Listener
 * classes. execute then posts the body as UTF-8 bytes and keeps the RequestData buffer in
 * pendingRequests under the returned request id. When HttpManager reports completion for the
 * current requestId, handleResult wraps the bytes in an HttpResponse and calls the subclass's
 * onResponse, which reports back through notifyListener. One instance tracks one request at a
 * time: a new send overwrites requestId, so the listeners ignore events for earlier ids.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import com.nd.commplatform.NdCommplatform;
import com.nd.incentive.NdCallbackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> {
    /**
     * Rebuilt on every send by bindCallbacks, so each request gets fresh listeners bound to this
     * instance.
     */
    private ResponseListener dispatcher;
    protected final String tag;
    /**
     * Maps request ids from HttpManager to the buffer that receives the reply body; cancel removes
     * the entries.
     */
    protected HashMap<Integer, RequestData> pendingRequests;
    private String baseUrl;
    /**
     * Holds the last valid reply. notifyListener reads its "Result" field, so that text is also
     * passed along with error codes reported later on this instance.
     */
    private HttpResponse response;
    private int actionCode;
    private int encryptFlag;
    private String params;
    protected Context context;
    protected NdCallbackListener<T> listener;
    /**
     * Package-private so the Task*Listener classes can match incoming task ids against the current
     * request.
     */
    int requestId;

    protected BaseRequest() {
        this.tag = this.getClass().getSimpleName();
        this.pendingRequests = new HashMap<Integer, RequestData>();
    }

    // Signs the request body together with the app's secret key.
    private String sign(final String body) {
        String encode = null;
        try {
            // The hex digest covers the params string with the app key (Settings.appKey)
            // appended. A null params is hashed as the text "null", and if UTF-8 encoding fails
            // the method returns null.
            encode = Digest.digestToHex((body + Settings.appKey).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    // URL-encodes only the characters outside the Latin-1 range.
    private String encodeUrl(final String url) {
        byte[] bytes = null;
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < url.length(); ++i) {
            final char c = url.charAt(i);
            // Characters from U+0000 to U+00FF are copied unchanged, so "é" (U+00E9) passes as is.
            // A character such as U+4E2D is turned into its UTF-8 bytes and URL-encoded.
            if (c >= '\0' && c <= '\u00ff') {
                sb.append(c);
            }
            else {
                bytes = new byte[0];
                try {
                    bytes = Character.toString(c).getBytes("UTF-8");
                }
                catch (Exception ex) {}
                for (int j = 0; j < bytes.length; ++j) {
                    int n = bytes[j];
                    if (n < 0) {
                        n += 256;
                    }
                    bytes[j] = (byte)n;
                }
                final String encode = URLEncoder.encode(new String(bytes));
                sb.append(encode);
            }
        }
        return sb.toString();
    }

    private void bindCallbacks() {
        this.dispatcher = new ResponseListener();
        this.dispatcher.setFinishListener(new TaskFinishListener(this));
        this.dispatcher.setErrorListener(new TaskErrorListener(this));
        this.dispatcher.setExceptionListener(new TaskExceptionListener(this));
    }

    private int execute() {
        final RequestData requestData = new RequestData();
        try {
            // The whole URL, including the Sign query value, is built before sending, and the body
            // is the params string as UTF-8 bytes.
            requestId = HttpManager.getInstance().sendBinaryRequest(this.buildUrl(), this.params.getBytes("UTF-8"),
                    requestData, null, this.dispatcher, this.context);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Registered after sendBinaryRequest returns, keyed by the id it gave back, so that
        // handleResult can later find the buffer for that id.
        this.pendingRequests.put(requestId, requestData);
        return requestId;
    }

    /**
     * The query order is AppId, Act, Platform, Encrypt, SessionId, Sign. The Sign value is
     * computed from the current params, so params must be set before this is called.
     */
    private String buildUrl() {
        return this.encodeUrl(new StringBuffer().append(this.baseUrl).append("?AppId=").append(Settings.appId)
                .append("&Act=").append(this.actionCode).append("&Platform=8").append("&Encrypt=")
                .append(this.encryptFlag).append("&SessionId=")
                .append(DataManager.getInstance().getSessionId()).append("&Sign=").append(this.sign(this.params))
                .toString());
    }

    /**
     * Entry point for subclasses that post a JSON body. The fields are assigned before
     * bindCallbacks and execute because buildUrl and sign read them.
     */
    protected int send(final String baseUrl, final int actionCode, final int encryptFlag, final String params,
            final Context context, final NdCallbackListener<T> listener) {
        this.baseUrl = baseUrl;
        this.actionCode = actionCode;
        this.encryptFlag = encryptFlag;
        this.params = params;
        this.context = context;
        this.listener = listener;
        this.bindCallbacks();
        FileLogger.debug(this.tag, "begin request data!", context);
        return this.execute();
    }

    /**
     * JSONObject.getString throws when the key is missing or null, and in that case defaultValue
     * is returned.
     */
    protected String getString(final JSONObject jsonObject, final String key, final String defaultValue) {
        String value = defaultValue;
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Re-registers the dispatcher for the current request id with HttpManager and drops its
     * pending entry; any exception is printed and swallowed.
     */
    protected void cancel() {
        try {
            HttpManager.getInstance().setResponseListener(this.requestId, this.dispatcher);
            this.pendingRequests.remove(requestId);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void handleResult(final int requestId) {
        // The buffer is fetched before cancel, because cancel removes it from pendingRequests.
        final RequestData requestData = this.pendingRequests.get(requestId);
        this.cancel();
        // A missing or empty body ends as code -3 with null data, and so does a body that
        // HttpResponse rejects; only a valid response reaches onResponse.
        if (requestData.getData() == null || requestData.getData().length == 0) {
            this.notifyListener(-3, null);
        }
        else {
            this.response = new HttpResponse(requestData.getData());
            if (!this.response.isValid()) {
                FileLogger.error(this.tag, "Invalid data!", this.context);
                this.notifyListener(-3, null);
            }
            else {
                this.onResponse(this.response);
            }
        }
    }

    /**
     * Code 17 first calls NdCommplatform.ndLogout, then ErrorCodeMapper translates the raw code
     * before the listener sees it. The listener also gets the "Result" text of the last response,
     * or "" if there is none.
     */
    protected void notifyListener(final int code, final T data) {
        String result = "";
        if (17 == code) {
            NdCommplatform.getInstance().ndLogout(0, this.context);
        }
        if (this.response != null) {
            final JSONObject json = this.response.getJson();
            if (json != null) {
                result = json.optString("Result", "");
            }
        }
        // A null listener, or one that reports isDestroy, gets no callback.
        if (this.listener != null && !this.listener.isDestroy()) {
            this.listener.setResult(result);
            this.listener.callback(ErrorCodeMapper.mapErrorCode(code), data);
        }
    }

    protected abstract void onResponse(final HttpResponse httpResponse);

    /**
     * Sends a request without a body to the signed URL. params is not set here, so Sign covers
     * whatever params this instance last held.
     */
    protected int sendWithQuery(final String baseUrl, final Context context, final NdCallbackListener<T> listener) {
        this.baseUrl = baseUrl;
        this.context = context;
        this.listener = listener;
        this.bindCallbacks();
        FileLogger.debug(this.tag, "begin request data!", context);
        final RequestData requestData = new RequestData();
        this.requestId = HttpManager.getInstance().sendRequest(this.buildUrl(), requestData, null,
                this.dispatcher, context);
        this.pendingRequests.put(this.requestId, requestData);
        return this.requestId;
    }

    /**
     * Unlike sendWithQuery, the given URL is used as is: no AppId, Sign or other query values are
     * added, and encodeUrl is not applied.
     */
    protected int sendToUrl(final String baseUrl, final Context context, final NdCallbackListener<T> listener) {
        this.baseUrl = baseUrl;
        this.context = context;
        this.listener = listener;
        this.bindCallbacks();
        FileLogger.debug(this.tag, "begin request data!", context);
        final RequestData requestData = new RequestData();
        this.requestId = HttpManager.getInstance().sendRequest(baseUrl, requestData, null, this.dispatcher, context);
        this.pendingRequests.put(this.requestId, requestData);
        return this.requestId;
    }
}
