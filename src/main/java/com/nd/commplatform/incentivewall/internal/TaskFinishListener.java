/*
 * Passes completion events from HttpManager to BaseRequest.handleResult, but only for the
 * request's current id. A finish for an older request on the same instance is ignored.
 */
package com.nd.commplatform.incentivewall.internal;

class TaskFinishListener implements RequestFinishListener {
    final BaseRequest request;

    TaskFinishListener(final BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onFinish(final int taskId, final int length) {
        if (taskId == this.request.requestId) {
            this.request.handleResult(taskId);
        }
    }
}
