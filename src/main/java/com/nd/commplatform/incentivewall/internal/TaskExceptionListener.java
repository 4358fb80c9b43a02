/*
 * Forwards HttpManager exceptions to a BaseRequest. It reports -2 to the listener only when the
 * task id matches the current request and the code is non-zero, and it does not pass the exception
 * itself on.
 */
package com.nd.commplatform.incentivewall.internal;

class TaskExceptionListener implements RequestExceptionListener {
    final BaseRequest request;

    TaskExceptionListener(final BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onException(final int taskId, final int code, final Exception ex) {
        if (taskId == this.request.requestId && code != 0) {
            this.request.notifyListener(-2, null);
        }
    }
}
