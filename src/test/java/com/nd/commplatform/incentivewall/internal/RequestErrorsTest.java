/*
 * Exercises the failure and validation paths of the points requests under Robolectric. Each test
 * points ApiConfig.QUERY_URL at a canned reply server, or changes Settings or UserSession state,
 * then fires a request through the public wall or DataManager and waits on a Harness.Capture for
 * the code the listener got. The codes seen here are -3 for an unreadable 200 body, -2 for an HTTP
 * error, -4 for a lapsed session, -7 for a server refusal and -1 for an exchange request rejected
 * before sending. setUp saves the query URL so tearDown can restore it along with the app key,
 * because these static fields outlive each test.
 */
package com.nd.commplatform.incentivewall.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.request.UserSession;
import com.nd.incentive.BuildConfig;
import com.nd.incentive.entity.GoodsExchangeResult;
import com.nd.incentive.entity.NdAwardIncentiveLogInfo;
import com.nd.incentive.entity.NdExchangeReqInfo;
import com.nd.incentive.entity.NdIncentiveExInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPointInfo;
import com.nd.testing.Harness;
import com.nd.testing.Harness.Capture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The error paths and rules under the SDK's requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest {
    private Context ctx;
    /**
     * Holds the URL Harness.start configured; tearDown restores it, and the last test expects init
     * to read this same URL back when debugging with storage mounted.
     */
    private String queryUrl;

    @Before
    public void setUp() throws Exception {
        // Harness.start must run before QUERY_URL is saved, so that the saved value is the one the
        // harness set up.
        Harness.start();
        ctx = Harness.app();
        queryUrl = ApiConfig.QUERY_URL;
    }

    @After
    public void tearDown() {
        // Static config is put back first so the logout and later tests run against the harness
        // server, not a reply server left from the test.
        ApiConfig.QUERY_URL = queryUrl;
        Settings.appKey = Harness.APP_KEY;
        NdIncentiveWall.getInstance().ndLogout(0, ctx);
        Harness.stopReplyServer();
        Harness.stop();
    }

    /**
     * Starts a balance query for Harness.UIN and blocks until the listener fires, returning the
     * whole capture so callers can read both code and value.
     */
    private Capture<NdPointInfo> balance() {
        Capture<NdPointInfo> balance = new Capture<>();
        NdIncentiveWall.getInstance().query91ScoreInfo(Harness.UIN, ctx, balance);
        return balance.await();
    }

    @Test
    public void repliesThatAreNoAnswer() throws Exception {
        // An empty 200 body gives -3, the same code an HTML page gets on the next try.
        ApiConfig.QUERY_URL = Harness.replyServer(200, "");
        assertEquals(-3, (int) balance().code);
        ApiConfig.QUERY_URL = Harness.replyServer(200, "<html>busy</html>");
        assertEquals(-3, (int) balance().code);
        // The 503 status alone decides the result: the body would parse as a success with one
        // point, yet the code is -2 and no value is delivered.
        ApiConfig.QUERY_URL = Harness.replyServer(503, "{\"ResultCode\":0,\"TotalPoint\":1}");
        Capture<NdPointInfo> failed = balance();
        assertEquals(-2, (int) failed.code);
        assertNull(failed.value);
    }

    @Test
    public void anAwardLogVoucherWithoutItsUsedFlagIsKept() throws Exception {
        // The voucher entry has a Code but no Used field; parsing keeps the entry and reports Used
        // as -1.
        ApiConfig.QUERY_URL = Harness.replyServer(200,
                "{\"ResultCode\":0,\"TotalCount\":1,\"Data\":[{\"Type\":1,\"Ex\":[{\"Code\":\"V1\"}]}]}");
        Capture<NdPageList<NdAwardIncentiveLogInfo>> logs = new Capture<>();
        DataManager.getInstance().queryAwardLogs(Harness.UIN, 0, SdkRequestsTest.page(), ctx, logs);
        NdIncentiveExInfo voucher = SdkRequestsTest.ok(logs).getList().get(0).getExList().get(0);
        assertEquals("V1", voucher.getCode());
        assertEquals(-1, voucher.getUsed());
    }

    @Test
    public void serverCodesReachTheListenerWithTheResultText() {
        // The server refuses this exchange with a non-zero result code; the listener gets -7, a
        // null value, and the server's own text through getResult.
        NdExchangeReqInfo soldOut = new NdExchangeReqInfo();
        soldOut.setUin(Harness.UIN);
        soldOut.setGoodsId("G2001");
        soldOut.setDeliverTypeId(2);
        soldOut.setExchangeCount(1);
        Capture<GoodsExchangeResult> exchange = new Capture<>();
        DataManager.getInstance().exchangeGoods(soldOut, ctx, exchange);
        assertEquals(-7, (int) exchange.await().code);
        assertNull(exchange.value);
        assertEquals("sold out", exchange.getResult());

        // With a different app key the server answers "wrong sign", which reaches the listener as
        // the same -7 path.
        Settings.appKey = "not the app key";
        Capture<NdPointInfo> unsigned = balance();
        assertEquals(-7, (int) unsigned.code);
        assertEquals("wrong sign", unsigned.getResult());
    }

    @Test
    public void aLapsedSessionLogsTheUserOut() {
        // Logging in first makes the logout side effect visible below.
        NdIncentiveWall.getInstance().ndLogin(ctx, code -> assertEquals(0, code));
        // Overwriting the token makes the session lapse: the query reports -4 and the SDK no
        // longer counts the user as logged in.
        UserSession.sessionToken = "lapsed";
        assertEquals(-4, (int) balance().code);
        assertFalse(NdIncentiveWall.getInstance().isLogined());
    }

    @Test
    public void aDestroyedListenerIsNotCalled() {
        Capture<NdPointInfo> gone = new Capture<>();
        // The listener is destroyed before the request starts, so when the reply arrives the
        // callback is skipped.
        gone.destroy();
        PointBalanceRequest request = new PointBalanceRequest();
        request.requestBalance(Harness.UIN, ctx, gone);
        // An empty pendingRequests shows the request has finished; the code is still null because
        // the destroyed listener was never called.
        Harness.await(request.pendingRequests::isEmpty);
        assertNull(gone.code);
    }

    @Test
    public void exchangeChecksTheDeliveryFieldsBeforeSending() {
        Capture<GoodsExchangeResult> result = new Capture<>();
        // A null request is rejected synchronously with -1.
        assertEquals(-1, new GoodsExchangeRequest().load(null, ctx, result));
        NdExchangeReqInfo posted = new NdExchangeReqInfo();
        posted.setDeliverTypeId(1);
        posted.setConsignee("Ann");
        posted.setTelephone(" ");
        posted.setReceiptAddress("1 Hill Road");
        // Delivery type 1 needs consignee, telephone and address; a blank telephone is enough to
        // reject with -1.
        assertEquals(-1, new GoodsExchangeRequest().load(posted, ctx, result));
        NdExchangeReqInfo inGame = new NdExchangeReqInfo();
        inGame.setUin(Harness.UIN);
        inGame.setGoodsId("G1003");
        inGame.setExchangeCount(1);
        inGame.setDeliverTypeId(3);
        inGame.setGameAppName("Green Snake");
        // Delivery type 3 needs a game server name as well as the app name, so this is rejected
        // too.
        assertEquals(-1, new GoodsExchangeRequest().load(inGame, ctx, result));
        // Idling the looper flushes any posted callback; a null code proves the rejected loads
        // never called the listener.
        Harness.idle();
        assertNull(result.code);

        inGame.setGameAppServerName("East");
        // Once the server name is set, load returns a positive value and the exchange goes through
        // to the server.
        assertTrue(new GoodsExchangeRequest().load(inGame, ctx, result) > 0);
        assertTrue(SdkRequestsTest.ok(result).isSuccess());
    }

    @Test
    public void debugUrlsAreReadOnlyWhenDebuggingWithStorageMounted() {
        String builtIn = "http://points.example/Query.ashx";
        try {
            ApiConfig.QUERY_URL = builtIn;
            Settings.debugEnabled = false;
            // Init leaves QUERY_URL alone unless debugging is on and external storage is mounted;
            // only the third init replaces the built-in URL.
            DataManager.getInstance().init(ctx);
            assertEquals(builtIn, ApiConfig.QUERY_URL);
            Settings.debugEnabled = true;
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            DataManager.getInstance().init(ctx);
            assertEquals(builtIn, ApiConfig.QUERY_URL);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            DataManager.getInstance().init(ctx);
            assertEquals(queryUrl, ApiConfig.QUERY_URL);
        } finally {
            // Restores the debug switch and storage state so later tests see the defaults.
            Settings.debugEnabled = BuildConfig.DEBUG;
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }
}
