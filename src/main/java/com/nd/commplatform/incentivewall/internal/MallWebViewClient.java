/*
 * Routes a MallWebView's page events: the start and finish of each load toggle its progress bar,
 * and the two app-scheme URLs are caught before the WebView tries to load them. The client keeps
 * no state of its own beyond mallView, and reads that view's progressBar and activity at each
 * event.
 */
package com.nd.commplatform.incentivewall.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.incentive.activity.NdMallActivity;

/**
 * Shows the page's progress bar while a page loads, and takes over the two requests a mall page
 * makes of the app: ndincentive://login?CallbackJsFun=fn logs in and then calls fn in the page,
 * ndincentive://pay?URI=uri&CallbackJsFun=fn hands the payment to AlipayLauncher.
 */
class MallWebViewClient extends WebViewClient {

    /**
     * Matched with startsWith, so a URL with any query string after this prefix still counts as a
     * login request.
     */
    private static final String LOGIN = "ndincentive://login";

    private static final String PAY = "ndincentive://pay";

    final MallWebView mallView;

    MallWebViewClient(MallWebView mallView) {
        this.mallView = mallView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A view without a progress bar still loads pages; the bar is only touched when it is
        // present.
        if (mallView.progressBar != null) {
            mallView.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mallView.progressBar != null) {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            mallView.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(LOGIN)) {
            // The callback name is stored with the activity before login starts;
            // Uri.getQueryParameter gives null when CallbackJsFun is absent.
            NdMallActivity.setPendingJsFun(mallView.activity, Uri.parse(url).getQueryParameter("CallbackJsFun"));
            new MallLoginHandler(mallView.activity, mallView).login();
            // Returning true stops the WebView from loading the custom-scheme URL itself.
            return true;
        }
        if (url.startsWith(PAY)) {
            Uri uri = Uri.parse(url);
            Bundle data = new Bundle();
            data.putString("URI", uri.getQueryParameter("URI"));
            data.putString("CallbackJsFun", uri.getQueryParameter("CallbackJsFun"));
            // Either value is null if the page left that parameter out; AlipayLauncher receives
            // them as they are.
            AlipayLauncher.launchFromWebView(view, data);
            return true;
        }
        // Any other URL is left for the WebView to load normally.
        return false;
    }
}
