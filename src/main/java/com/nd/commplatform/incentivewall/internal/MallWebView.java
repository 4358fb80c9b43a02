/*
 * Hosts the mall page in a frame holding a WebView and a centered, initially hidden progress bar,
 * built lazily. The url field marks whether that content exists: load builds only while url is
 * null, releaseWebView tears down and clears url, and reload chains the two so a new address takes
 * effect. invokeJs runs a named page function with the current login state.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nd.commplatform.NdCommplatform;
import com.nd.incentive.activity.NdMallActivity;
import com.nd.incentive.entity.NdTabResult;

import java.io.File;

public class MallWebView extends FrameLayout {

    final NdMallActivity activity;

    WebView webView;

    ProgressBar progressBar;

    private String url;

    public MallWebView(NdMallActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Static entry used from outside the class to run a page function; mallView must already hold
     * a loaded WebView.
     */
    public static void callJs(MallWebView mallView, String jsFun) {
        mallView.invokeJs(jsFun);
    }

    private void initWebView(String url) {
        this.url = url;
        removeAllViews();

        View webViewContent = View.inflate(getContext(), LayoutIds.ndIncentiveMallWebview, null);
        webView = (WebView) webViewContent.findViewById(IdRes.ndIncentiveWvWebview);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MallWebViewClient(this));
        webView.setWebChromeClient(new MallWebChromeClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Web databases and DOM storage are enabled only from API level ECLAIR_MR1 on, with the
        // database stored in "html5_db" under the app's files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            final String path = (new File(webView.getContext().getFilesDir(),
                    "html5_db")).getAbsolutePath();
            webView.getSettings().setDatabasePath(path);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }

        webView.setDownloadListener(new MallDownloadListener(this));

        // Runs after webView is assigned, since updateBottomMargin does nothing while it is null.
        updateBottomMargin();

        addView(webViewContent);

        progressBar = (ProgressBar) View.inflate(getContext(), LayoutIds.ndIncentiveMallProgressbar, null);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        webView.loadUrl(url);
        webView.requestFocus();
    }

    @SuppressWarnings("deprecation")
    private void invokeJs(String jsFun) {
        // An empty or null function name does nothing. Otherwise, when logged in with session
        // "abc", a name of "refresh" becomes javascript:refresh(0, 'abc'); when logged out it
        // becomes javascript:refresh(-1, '') because the session is blanked.
        if (!TextUtils.isEmpty(jsFun)) {
            boolean logined = NdCommplatform.getInstance().isLogined();
            String sessionId = NdCommplatform.getInstance().getSessionId();
            if (!logined) {
                sessionId = "";
            }
            StringBuilder sb = new StringBuilder("javascript:");
            sb.append(jsFun);
            sb.append("(");
            sb.append(logined ? 0 : -1);
            sb.append(", '").append(sessionId).append("')");
            webView.loadUrl(sb.toString());
        }
    }

    /**
     * Does nothing when no WebView exists; afterwards url is null, so the next load builds a fresh
     * view.
     */
    public void releaseWebView() {
        if (webView != null) {
            removeAllViews();

            webView.clearCache(true);
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
            progressBar = null;
            url = null;
        }
    }

    public boolean reload(String url) {
        releaseWebView();
        return load(url);
    }

    public boolean goBack() {
        boolean goBack = false;
        if ((webView != null) && webView.canGoBack()) {
            goBack = true;
            webView.goBack();
        }
        return goBack;
    }

    /**
     * Builds and loads only when no view exists yet, returning true; otherwise the url argument is
     * ignored, focus is cycled on the existing WebView and false is returned. Use reload to switch
     * addresses.
     */
    public boolean load(String url) {
        boolean loadUrl = true;
        if (this.url == null) {
            initWebView(url);

            loadUrl = true;
        } else {
            webView.clearFocus();
            webView.requestFocus();

            loadUrl = false;
        }
        return loadUrl;
    }

    /**
     * Applies only when a tab result with a background of positive visible height exists and the
     * WebView's params are margin params; e.g. a visible height of 48 sets bottomMargin to 48. In
     * every other case the margin is left as it was.
     */
    public void updateBottomMargin() {
        NdTabResult tabResult = NdMallActivity.getTabResult(activity);
        if ((tabResult != null) && (tabResult.getTabBackground() != null)
                && (tabResult.getTabBackground().getVisibleHeight() > 0) && (webView != null)) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            if ((params != null) && (params instanceof ViewGroup.MarginLayoutParams)) {
                ((ViewGroup.MarginLayoutParams) params)
                        .bottomMargin = tabResult.getTabBackground().getVisibleHeight();
                webView.requestLayout();
            }
        }
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        if (webView != null) {
            webView.clearFocus();
        }
    }
}
