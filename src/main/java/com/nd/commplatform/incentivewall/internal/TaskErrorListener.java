/*
 * Forwards HttpManager error events to a BaseRequest. An error with a non-zero code for the
 * request's current id is reported to its listener as -2, and all other errors are ignored.
 */
package com.nd.commplatform.incentivewall.internal;

class TaskErrorListener implements RequestErrorListener {
    final BaseRequest request;

    TaskErrorListener(final BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onError(final int taskId, final int code) {
        if (code != 0 && taskId == this.request.requestId) {
            this.request.notifyListener(-2, null);
        }
    }
}
