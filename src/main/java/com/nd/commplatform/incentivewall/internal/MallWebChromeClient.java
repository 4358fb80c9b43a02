/*
 * Replaces the WebView's default JavaScript dialogs with AlertDialogs built on the hosting view's
 * context. Each button's listener is given this client and the page's pending result, so the
 * page's script waits until a button is pressed.
 */
package com.nd.commplatform.incentivewall.internal;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's alert, confirm and prompt as dialogs that answer the page when a button is
 * pressed. A prompt is confirmed without text.
 */
class MallWebChromeClient extends WebChromeClient {

    final MallWebView mallView;

    MallWebChromeClient(MallWebView mallView) {
        this.mallView = mallView;
    }

    private AlertDialog.Builder dialog(String message) {
        // Not cancelable, so only a button closes the dialog and the page always gets an answer.
        return new AlertDialog.Builder(mallView.getContext()).setMessage(message).setCancelable(false);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        dialog(message).setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result)).show();
        // Returning true tells the WebView the dialog is handled here, so it shows none of its own
        // and waits for the result.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Confirm and prompt share JsCancelListener for their cancel buttons.
        dialog(message).setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result)).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        dialog(message).setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result)).show();
        return true;
    }
}
