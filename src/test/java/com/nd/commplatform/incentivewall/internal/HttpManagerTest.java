/*
 * Sends through the shared HttpManager and watches each task end through a ResponseListener that
 * records finish lengths and failure codes in two maps, which ended polls. The retry and timeout
 * tests point ApiConfig.QUERY_URL at a local HttpServer that closes connections without replying
 * and counts them, then drive it through the wall's balance query. HttpManager, NetworkConfig and
 * ApiConfig hold state for the whole process, so setUp saves, and tearDown restores, every setting
 * a test changes.
 */
package com.nd.commplatform.incentivewall.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.incentive.entity.NdPointInfo;
import com.nd.testing.Harness;
import com.nd.testing.Harness.Capture;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PointsServer;

/** HttpManager's sends against the replacement server, and HttpRequester's retry and timeout. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * The shared instance, so settings changed here would leak into other tests without tearDown.
     */
    private final HttpManager http = HttpManager.getInstance();
    /** Finish lengths, and error or exception codes, by task id. */
    private final Map<Integer, Integer> finished = new ConcurrentHashMap<>(), failed = new ConcurrentHashMap<>();
    private final ResponseListener events = new ResponseListener();
    private PointsServer server;
    private String queryUrl;
    /**
     * Captured when the test object is built, before any test changes it, so tearDown can put it
     * back.
     */
    private final int readTimeout = NetworkConfig.readTimeout;
    private HttpServer stub;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Held connections wait on this latch, and tearDown counts it down so they end.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = Harness.start();
        queryUrl = ApiConfig.QUERY_URL;
        events.setFinishListener(finished::put);
        events.setErrorListener(failed::put);
        // Exceptions are stored by their code alone, next to the errors, so ended treats both
        // kinds as failure.
        events.setExceptionListener((id, code, e) -> failed.put(id, code));
    }

    @After
    public void tearDown() throws IOException {
        // Restores retries off, no request timeout, the saved read timeout and the query URL.
        http.setRetryEnabled(false);
        http.setRequestTimeout(0);
        http.setReadTimeout(readTimeout);
        ApiConfig.QUERY_URL = queryUrl;
        // Releases any held handlers before the server stops, so stopping need not wait on them.
        release.countDown();
        if (stub != null) {
            // HttpServer.stop leaves a caller-supplied executor running, which is why the executor
            // is shut down explicitly after it.
            stub.stop(0);
            ((ExecutorService) stub.getExecutor()).shutdownNow();
        }
        Harness.stop();
    }

    private int ended(int id) {
        // Blocks until the task has ended either way, then gives the finish length or the failure
        // code.
        Harness.await(() -> finished.containsKey(id) || failed.containsKey(id));
        return finished.containsKey(id) ? finished.get(id) : failed.get(id);
    }

    @Test
    public void sendsReachTheServer() throws Exception {
        RequestData tabs = new RequestData();
        int get = http.sendRequest(ApiConfig.MALL_TABS_URL + "?ProId=100", tabs, null, events, null);
        int length = ended(get);
        // The finish length must equal the number of bytes stored in the RequestData.
        assertEquals(tabs.getData().length, length);
        assertEquals(2, new JSONObject(new String(tabs.getData(), "UTF-8")).getJSONArray("Tabs").length());
        assertTrue(http.getResponseHeaders(get).toString().contains("application/json"));

        String page = "{\"InfoType\":\"1\",\"InfoId\":\"100\"}";
        int post = http.sendStringRequest(server.platformUrl() + "d?Act=19", page, null, events, null);
        ended(post);
        assertEquals("Green Snake: eat, grow, win.", new JSONObject(http.getResponseText(post)).getString("AppInfo"));
        assertEquals(http.getResponseText(post).getBytes("UTF-8").length, http.getContentLength(post));

        // Sending with the flag false still finishes with 0 but keeps no response text.
        int flagged = http.sendStringRequestFlagged(server.platformUrl() + "d?Act=19", page, false, null, events, null);
        assertEquals(0, ended(flagged));
        assertNull(http.getResponseText(flagged));

        int raw = http.sendRawRequest(server.platformUrl() + "d?Act=19", page.getBytes("UTF-8"), null, events, null);
        assertEquals(0, ended(raw));
        // A raw send reports a finish with length 0.
        assertTrue(finished.containsKey(raw));

        int missing = http.sendRequest(server.baseUrl() + "/nothing", new RequestData(), null, events, null);
        // An HTTP 404 reaches the error handler with the status as its code.
        assertEquals(404, ended(missing));
        assertTrue(failed.containsKey(missing));
    }

    /** A server on 127.0.0.1 that ends each connection without a reply, at once or when the test ends. */
    private void listen(boolean hold) throws IOException {
        stub = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.setExecutor(Executors.newCachedThreadPool());
        // Each connection is counted and its body read, then it is closed without any reply once
        // the wait on release ends.
        stub.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            try {
                // hold false waits 0 seconds, so the close is immediate; hold true waits until
                // release or 10 seconds.
                release.await(hold ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        stub.start();
        // Points the wall's balance query at this stub for the rest of the test.
        ApiConfig.QUERY_URL = "http://127.0.0.1:" + stub.getAddress().getPort() + "/Query.ashx";
    }

    private int balanceCode() {
        Capture<NdPointInfo> balance = new Capture<>();
        NdIncentiveWall.getInstance().query91ScoreInfo(Harness.UIN, Harness.app(), balance);
        // A connection closed without a reply reaches the caller as -2 in these tests.
        return balance.await().code;
    }

    @Test
    public void aFailedRequestIsTriedOnceMoreOnlyWithRetries() throws Exception {
        listen(false);
        assertEquals(-2, balanceCode());
        // The number of connections one query makes with retries off.
        int once = requests.get();
        http.setRetryEnabled(true);
        assertEquals(-2, balanceCode());
        // With retries on, the second query makes twice as many connections, so the total is once
        // + 2 * once = 3 * once.
        assertEquals(3 * once, requests.get());
    }

    @Test
    public void aRequestOverItsTimeoutEndsWithoutRetry() throws Exception {
        listen(true);
        http.setRetryEnabled(true);
        // A 300 ms timeout ends the request long before the 10-second hold.
        http.setRequestTimeout(300);
        long start = System.currentTimeMillis();
        assertEquals(-2, balanceCode());
        assertTrue(System.currentTimeMillis() - start < 5000);
        // The timed-out request opened exactly one connection, so a timeout is not retried.
        assertEquals(1, requests.get());
    }

    @Test
    public void aReplyOverTheReadTimeoutFails() throws Exception {
        listen(true);
        // Retries stay off, so the read timeout alone must end the wait.
        http.setReadTimeout(300);
        long start = System.currentTimeMillis();
        assertEquals(-2, balanceCode());
        // Well under the 10-second hold, so the read timeout is what ended it.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
