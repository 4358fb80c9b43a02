/*
 * A lazily created singleton that forwards every request and query to one HttpRequester made in
 * its constructor. The send methods return whatever int the requester returns, and the getters
 * look results up in the requester by an int key. Connect and read timeouts are written to static
 * fields of NetworkConfig, while the request timeout and the retry switch are passed to the
 * requester.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpManager {
	  
    private static HttpManager instance = null;
    /**
     * Static but assigned by the constructor, so it exists only after getInstance has run once.
     */
    private static HttpRequester requester;
 
    private HttpManager() {
        requester = new HttpRequester();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public String getVersion() {
        return "1.03";
    }

    public void setResponseListener(int key, ResponseListener listener) {
        requester.setResponseListener(key, listener);
    }

    public void setConnectTimeout(int timeout) {
        // Written to a shared static field, so it applies to everything that reads NetworkConfig,
        // not only this instance.
        NetworkConfig.connectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        NetworkConfig.readTimeout = timeout;
    }

    public void setRequestTimeout(long timeout) {
        requester.setRequestTimeout(timeout);
    }

    public void setRetryEnabled(boolean enable) {
        requester.setRetryEnabled(enable);
    }

    public int sendRequest(String url, RequestData rdata,
            HashMap<String, Object> params, ResponseListener listener, Context ctx) {
        return requester.sendRequest(url, rdata, params, listener, ctx);
    }

    public int sendStringRequest(String url, String data,
            HashMap<String, Object> params, ResponseListener listener, Context ctx) {
        return requester.sendStringRequest(url, data, params, listener, ctx);
    }

    /**
     * Like sendStringRequest plus the acceptResponse flag, which is passed to the requester
     * unchanged.
     */
    public int sendStringRequestFlagged(String url, String data, boolean acceptResponse, 
    		HashMap<String, Object> params, ResponseListener listener,
            Context ctx) {
				return requester.sendStringRequestFlagged(url, data, acceptResponse, params, listener, ctx);
    }
    
    /**
     * sendPostRequest and sendPutRequest differ only in which requester method receives the same
     * arguments.
     */
    public int sendPostRequest(String url, byte[] data, RequestData rdata,
            HashMap<String, Object> params, ResponseListener listener,
            Context ctx) {
		  return requester.sendPostRequest(url, data, rdata, params, listener, ctx);
    }

    public int sendPutRequest(String url, byte[] data, RequestData rdata,
            HashMap<String, Object> params, ResponseListener listener,
            Context ctx) {
		  return requester.sendPutRequest(url, data, rdata, params, listener, ctx);
    }    
    
    public int sendBinaryRequest(String url, byte[] postdata, RequestData rdata, 
    		HashMap<String, Object> params, ResponseListener listener, Context ctx) {
    	
          return requester.sendBinaryRequest(url, postdata, rdata, params, listener, ctx);
    }
    
    public int sendBinaryRequestWithType(String url, byte[] postdata, String contentType,
    		HashMap<String, Object> params, ResponseListener listener, Context ctx) {
    	
    	
          return requester.sendBinaryRequestWithType(url, postdata, contentType, params, listener, ctx);
    }
    
    public int sendRawRequest(String url, byte[] postdata, HashMap<String, Object> params,
            ResponseListener listener, Context ctx) {

        return requester.sendRawRequest(url, postdata, params, listener, ctx);
    }
    
    public String getResponseText(int key) {
        return requester.getResponseText(key);
    }

    public long getContentLength(int key) {
        long length = requester.getContentLength(key);
        // A length of 0 is reported as -1, so callers see -1 both for a zero length and for a -1
        // from the requester.
        return length == 0 ? -1 : length;
    }

    public HttpURLConnection getConnection(int key) {
        return requester.getConnection(key);
    }

    public Map<String, List<String>> getResponseHeaders(int key) {
        return requester.getResponseHeaders(key);
    }
}
