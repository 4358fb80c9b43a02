/*
 * Confirms a pending JavaScript prompt when its dialog button fires; the result is held as a plain
 * JsResult, so the no-argument confirm is used and no entered text is passed back.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    final MallWebChromeClient chromeClient;

    JsPromptConfirmListener(MallWebChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

}
