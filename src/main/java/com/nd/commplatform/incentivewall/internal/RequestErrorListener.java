/*
 * Handler for a failed transfer's task id and error code, as ResponseListener forwards them.
 */
package com.nd.commplatform.incentivewall.internal;

public interface RequestErrorListener {
    void onError(int taskId, int code);
}
