/*
 * Handler for a finished transfer, given its task id and the reply length.
 */
package com.nd.commplatform.incentivewall.internal;

public interface RequestFinishListener {
    void onFinish(int taskId, int length);
}
