/*
 * Exercises the mall screen under Robolectric. It covers loading the tab list from the fresh
 * server or from the file cache, loading a tab's page into a WebView, and the page's requests for
 * login, payment, dialogs and downloads. The tab cache is deleted before and after each test, so a
 * test only sees a cache written during itself. tearDown also restores Settings.initFlag and logs
 * out, since tests change both. page() and url() go through the ViewFlipper's current view, so
 * they always follow the tab that is showing.
 */
package com.nd.incentive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.incentivewall.internal.AlipayLauncher;
import com.nd.commplatform.incentivewall.internal.IdRes;
import com.nd.commplatform.incentivewall.internal.Settings;
import com.nd.commplatform.incentivewall.internal.StringIds;
import com.nd.incentive.entity.NdTabResult;
import com.nd.testing.Harness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {
    private NdMallActivity mall;

    /** The tabs' cache, dropped before and after each test. */
    private static File cache() {
        // The cache file lives in the app's files directory under this name; deleting a missing
        // file is harmless, as File.delete just returns false.
        return new File(Harness.app().getFilesDir(), "nd_incentive_loadmalltabs.ashx");
    }

    @Before
    public void setUp() throws Exception {
        Harness.start();
        cache().delete();
    }

    @After
    public void tearDown() {
        cache().delete();
        // Restored to 1 here as well, so a test that fails while the flag is 0 does not leave it
        // for the next test.
        Settings.initFlag = 1;
        NdIncentiveWall.getInstance().ndLogout(0, Harness.app());
        Harness.stop();
    }

    /** Opens the mall from the game's activity, as a caller does. */
    private void open() {
        NdIncentiveWall.getInstance().enterIncentiveMall(Robolectric.setupActivity(Activity.class));
        Intent intent = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(NdMallActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume; the tab list then loads
        // asynchronously, so callers await it.
        mall = Robolectric.buildActivity(NdMallActivity.class, intent).setup().get();
    }

    private ViewGroup tabs() {
        return (ViewGroup) mall.findViewById(IdRes.ndIncentiveRgLayout);
    }

    private WebView page() {
        ViewFlipper pages = (ViewFlipper) mall.findViewById(IdRes.ndIncentiveVfLayout);
        return (WebView) pages.getCurrentView().findViewById(IdRes.ndIncentiveWvWebview);
    }

    private String url() {
        return shadowOf(page()).getLastLoadedUrl();
    }

    private static void initialize(int appId, String appKey) {
        NdIncentiveWall.getInstance().initialize(Harness.app(), Harness.setting(appId, appKey));
    }

    @Test
    public void tabsFromServerThenFromCacheAndATabTapLoadsItsPage() {
        NdIncentiveWall.getInstance().ndLogin(Harness.app(), code -> { });
        open();
        // With no cache, the mall's progress dialog is the latest dialog while the tabs load, and
        // it is no longer showing once they arrive.
        assertSame(NdMallActivity.getProgressDialog(mall), ShadowDialog.getLatestDialog());
        Harness.await(() -> tabs().getChildCount() == 2);
        assertFalse(NdMallActivity.getProgressDialog(mall).isShowing());
        // The first tab's page URL carries app id 100 and tab 1 in its path, then the session id.
        // The rest of the query varies, so only its start and the ProId, Plat and Screen parts are
        // checked.
        String tab1 = Harness.server.baseUrl() + "/mall/100/1?SessionId=5e55a1b2c3d4e5f60001&vMallSDK=";
        assertTrue(url(), url().startsWith(tab1) && url().contains("&ProId=100&Plat=8&Screen="));
        assertTrue(tabs().getChildAt(0).isSelected());
        // The tab icons replace the titles, and the loaded tab background leaves the page its height.
        Harness.await(() -> tabs().getChildAt(1).findViewById(IdRes.ndIncentiveTitleBtnIv).getVisibility()
                == View.VISIBLE && ((ViewGroup.MarginLayoutParams) page().getLayoutParams()).bottomMargin == 48);
        // The text view keeps the server's title for tab 2 after the icon appears.
        assertEquals("Codes", ((TextView) tabs().getChildAt(1).findViewById(IdRes.ndIncentiveTitleBtnTv)).getText());

        // Tapping tab 2 moves the selection to it and loads its page, whose path ends in /2.
        tabs().getChildAt(1).performClick();
        assertTrue(tabs().getChildAt(1).isSelected() && !tabs().getChildAt(0).isSelected());
        assertTrue(url(), url().startsWith(Harness.server.baseUrl() + "/mall/100/2?SessionId=5e55a1b2c3d4e5f60001&"));

        // A second open shows the cached tabs at once, with the server gone.
        assertTrue(cache().exists());
        // The base URL is kept before stop, since Harness.server is null afterwards.
        String base = Harness.server.baseUrl();
        Harness.stop();
        open();
        // Coming from the cache, the mall creates no progress dialog, so the getter returns null.
        assertNull(NdMallActivity.getProgressDialog(mall));
        assertEquals(2, tabs().getChildCount());
        // The first tab's page still loads from the old server's address, taken from the cache
        // with no live server to ask.
        assertTrue(url(), url().startsWith(base + "/mall/100/1?"));
    }

    @Test
    public void aTabAndABarWithOneImageEachStillGetThem() throws Exception {
        // One image URL serves as both the selected tab image and the bar's selected background,
        // and the JSON gives no other image for either.
        String icon = Harness.server.baseUrl() + "/img/tab-sel/100.png";
        NdTabResult result = new NdTabResult(new JSONObject().put("BackgroundSelImgUrl", icon)
                .put("Tabs", new JSONArray().put(new JSONObject().put("TabText", "Gifts").put("TabSelImgUrl", icon))));
        Drawable[] got = new Drawable[2];
        // Each drawable arrives through a callback, so the slots are filled later and awaited
        // together.
        result.get(0).getDrawable(Harness.app(), (entry, drawable) -> got[0] = drawable);
        result.getTabBackground().getDrawable(Harness.app(), (bar, drawable) -> got[1] = drawable);
        Harness.await(() -> got[0] != null && got[1] != null);
    }

    @Test
    public void pageAsksForLoginAndPayAndBackStepsThroughItsHistory() {
        open();
        Harness.await(() -> tabs().getChildCount() == 2);
        WebView web = page();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The ndincentive scheme is intercepted. A login request logs in at once and answers the
        // page by loading a javascript: URL that calls the named callback with 0 and the session
        // id.
        assertTrue(client.shouldOverrideUrlLoading(web, "ndincentive://login?CallbackJsFun=onLogin"));
        assertTrue(NdIncentiveWall.getInstance().isLogined());
        assertEquals("javascript:onLogin(0, '5e55a1b2c3d4e5f60001')", url());

        // The URI parameter is percent-encoded; it decodes to the alipays URL asserted below.
        String pay = "ndincentive://pay?URI=alipays%3A%2F%2Fpay%3Forder%3D1&CallbackJsFun=onPay";
        assertTrue(client.shouldOverrideUrlLoading(web, pay));
        // Without the payment package installed, the page's callback is answered with 1.
        assertEquals("javascript:onPay(1)", url());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = AlipayLauncher.ALIPAY_PACKAGE;
        // Once a package named AlipayLauncher.ALIPAY_PACKAGE is installed, the same request starts
        // a VIEW intent on the decoded URI and answers 2.
        shadowOf(Harness.app().getPackageManager()).installPackage(alipay);
        client.shouldOverrideUrlLoading(web, pay);
        Intent started = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("alipays://pay?order=1", started.getDataString());
        assertEquals("javascript:onPay(2)", url());

        // Back on a tab already loaded, its page is told the login state again.
        tabs().getChildAt(1).performClick();
        tabs().getChildAt(0).performClick();
        assertEquals("javascript:onLogin(0, '5e55a1b2c3d4e5f60001')", url());

        // Two history entries let the first back press step back within the page instead of
        // leaving the mall.
        shadowOf(web).pushEntryToHistory("http://mall/1");
        shadowOf(web).pushEntryToHistory("http://mall/1/more");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true when it handles back by going back in the WebView, leaving the
        // mall open.
        assertTrue(mall.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://mall/1", web.getOriginalUrl());
        // After the second press the goBack count is still 1, so with no earlier entry the WebView
        // is not asked to go back again.
        mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void pageDialogsAnswerThePageAndADownloadOpensOutside() {
        open();
        Harness.await(() -> tabs().getChildCount() == 2);
        WebView web = page();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Each JsResult gets a no-op receiver; the shadows record whether it was confirmed or
        // cancelled.
        JsResult confirm = new JsResult(done -> { });
        assertTrue(chrome.onJsConfirm(web, url(), "Exchange?", confirm));
        // The negative button cancels the confirm and the positive button accepts the prompt;
        // Harness.idle lets the dialog handlers run before the results are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        JsPromptResult prompt = new JsPromptResult(done -> { });
        chrome.onJsPrompt(web, url(), "Name?", "", prompt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(prompt.getResult() && !shadowOf(prompt).wasCancelled());

        // A download started in the page is handed to another app through a VIEW intent on its
        // URL.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/app.apk", "", "", "", 1);
        Intent started = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/app.apk", started.getDataString());
    }

    @Test
    public void redirectPageReplacesTheTabs() {
        // App id 200 with this key makes the mall come up as a redirect page; the finally block
        // restores the default set-up even if an assertion fails.
        initialize(200, "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        try {
            open();
            // On a redirect, the tab bar is hidden and the flipper holds a single page, loaded
            // from /mall/200/0.
            Harness.await(() -> tabs().getVisibility() == View.GONE);
            assertEquals(1, ((ViewGroup) mall.findViewById(IdRes.ndIncentiveVfLayout)).getChildCount());
            assertEquals(Harness.server.baseUrl() + "/mall/200/0", url());
        } finally {
            initialize(Harness.APP_ID, Harness.APP_KEY);
        }
    }

    @Test
    public void toastsWhenNotInitializedOrTheTabsFailToLoad() {
        // With initFlag at 0, the mall toasts its dispose message and is already finishing when
        // setup returns.
        Settings.initFlag = 0;
        open();
        assertEquals(mall.getString(StringIds.ndIncentiveLoadMallActivityDispose), ShadowToast.getTextOfLatestToast());
        assertTrue(mall.isFinishing());

        Settings.initFlag = 1;
        // With the server stopped, the tab request fails, so the finish comes later and is awaited
        // before the failure toast is read.
        Harness.stop();
        open();
        Harness.await(() -> mall.isFinishing());
        assertEquals(mall.getString(StringIds.ndIncentiveLoadMallFail), ShadowToast.getTextOfLatestToast());
    }
}
