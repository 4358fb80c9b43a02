/*
 * Fans a transfer's events out to up to three separately set handlers, so a caller can watch only
 * the outcomes it needs. Each setter just replaces its field, so the handler set most recently
 * gets every later event of that kind.
 */
package com.nd.commplatform.incentivewall.internal;

/**
 * Receives the events of one transfer from HttpRequester on the main thread: finish with the task
 * id and the reply length, error with the task id and a non-zero code, or an exception. Each event
 * goes to the listener set for it; one that is not set drops the event.
 */
public class ResponseListener {
    /**
     * All three start null, and a null handler means that kind of event is ignored.
     */
    private RequestFinishListener finishListener;
    private RequestErrorListener errorListener;
    private RequestExceptionListener exceptionListener;

    public void setFinishListener(RequestFinishListener listener) {
        this.finishListener = listener;
    }

    public void setErrorListener(RequestErrorListener listener) {
        this.errorListener = listener;
    }

    public void setExceptionListener(RequestExceptionListener listener) {
        this.exceptionListener = listener;
    }

    /**
     * Called once for each completed task; HttpManagerTest records the length by task id and
     * compares it with the bytes received.
     */
    public void onFinish(int taskId, int length) {
        if (finishListener != null) {
            finishListener.onFinish(taskId, length);
        }
    }

    public void onError(int taskId, int code) {
        if (errorListener != null) {
            errorListener.onError(taskId, code);
        }
    }

    /**
     * The code and the exception are passed on together; a handler may keep only the code.
     */
    public void onException(int taskId, int code, Exception e) {
        if (exceptionListener != null) {
            exceptionListener.onException(taskId, code, e);
        }
    }
}
