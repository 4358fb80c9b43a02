/*
 * Dialog button handler that cancels the JsResult it was built with, so the waiting page script
 * receives a negative answer whichever button index fires.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    final MallWebChromeClient chromeClient;

    JsCancelListener(MallWebChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

}
