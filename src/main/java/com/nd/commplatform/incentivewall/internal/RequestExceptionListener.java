/*
 * Handler for a transfer that threw, given the task id, a code and the exception.
 */
package com.nd.commplatform.incentivewall.internal;

public interface RequestExceptionListener {
    void onException(int taskId, int code, Exception e);
}
