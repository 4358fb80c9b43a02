/*
 * Hands each download URL to the system as an ACTION_VIEW intent built from the raw URL, leaving
 * the download itself to whichever app answers.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download that a mall page starts opens its URL outside the app.
 */
class MallDownloadListener implements DownloadListener {

    final MallWebView mallView;

    MallDownloadListener(MallWebView mallView) {
        this.mallView = mallView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a view's context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mallView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the URL, the failure is only logged and the download does
            // nothing.
            e.printStackTrace();
        }
    }
}
