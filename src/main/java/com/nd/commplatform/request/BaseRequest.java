/*
 * Holds the context and the raw-typed callback that subclasses fill in, and funnels every reply
 * through notifyListener so the listener only ever sees the mapped code.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.incentivewall.internal.ErrorCodeMapper;
import com.nd.commplatform.incentivewall.internal.HttpResponse;
import com.nd.incentive.NdCallbackListener;

/**
 * Base of the platform's requests: the caller's context and listener, and the one way a result
 * reaches that listener.
 */
public abstract class BaseRequest {
	/**
	 * getSimpleName runs on the concrete subclass, so each request logs under its own class name.
	 */
	protected final String tag = getClass().getSimpleName();
	protected Context context;
	@SuppressWarnings("rawtypes")
	protected NdCallbackListener callback;

	/**
	 * Hands the "Result" text of the reply (or "") and the mapped code to the listener. A null or
	 * destroyed listener is skipped.
	 */
	@SuppressWarnings("unchecked")
	protected void notifyListener(HttpResponse response, int code, Object value) {
		if (callback == null || callback.isDestroy()) {
			return;
		}
		// Falls back to "" when there is no response or no JSON, so setResult never receives null
		// from here.
		String result = "";
		if (response != null && response.getJson() != null) {
			result = response.getJson().optString("Result", "");
		}
		callback.setResult(result);
		// The raw server code is mapped first: for example, 2 reaches the listener as -21 and 0
		// stays 0, as CodecTest checks.
		callback.callback(ErrorCodeMapper.mapErrorCode(code), value);
	}
}
