/*
 * Shares its state through static fields, so one points server exists at a time and every test
 * must pair start with stop. start replaces any earlier server and writes the debug URL file and
 * the base URL the SDK reads. It then logs out, resets the score switch, initialises the SDK and
 * drains the main looper. await and Capture let tests wait for replies that land on the main
 * looper. replyServer is a separate HTTP server with one fixed answer.
 */
package com.nd.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.NdIncentiveWallSetting;
import com.nd.commplatform.request.UrlBuilder;
import com.nd.incentive.NdCallbackListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import server.PointsServer;

/**
 * Starts the replacement server, points the SDK at it the way a run does (debugUrl.xml on the
 * external storage, the platform's base address) and sets the SDK up as the game does.
 */
public final class Harness {
    /**
     * The app id the mall tests expect in their page paths, as in /mall/100/1.
     */
    public static final int APP_ID = 100;
    public static final String APP_KEY = "a1f21ceeaab95adb242958711c60b9f0";
    public static final String UIN = "10001";

    /**
     * Null between stop and the next start, so reading it after stop throws NullPointerException.
     */
    public static PointsServer server;
    private static HttpServer replyServer;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh server, logged out, the SDK initialised against it. */
    public static PointsServer start() throws Exception {
        // A server left by a test that never called stop is stopped before a new one replaces it.
        if (server != null) {
            server.stop();
        }
        server = PointsServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File xml = new File(Environment.getExternalStorageDirectory(), "debugUrl.xml");
        // mkdirs makes sure the emulated storage directory exists before the file is written.
        xml.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(xml)) {
            out.write(server.debugUrlXml().getBytes("UTF-8"));
        }
        UrlBuilder.baseUrl = server.platformUrl();
        // Logs out of the platform first so no session from an earlier test survives into the new
        // server.
        NdCommplatform.getInstance().ndLogout(0, app());
        // The switch is set to -1 on every start so each test begins from the same value.
        NdIncentiveWall.setScore91Switch(NdIncentiveWall.getInstance(), -1);
        NdIncentiveWall.getInstance().initialize(app(), setting(APP_ID, APP_KEY));
        // Idling runs the work that initialize posted to the main looper, so callers see a
        // finished set-up.
        idle();
        return server;
    }

    /** The set-up a game hands to NdIncentiveWall.initialize. */
    public static NdIncentiveWallSetting setting(int appId, String appKey) {
        NdIncentiveWallSetting setting = new NdIncentiveWallSetting();
        setting.setAppId(appId);
        setting.setAppKey(appKey);
        return setting;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A server on 127.0.0.1 that answers every request with this status and body, for the error
     * paths of a client; its URL is returned. Stopped with stopReplyServer.
     */
    public static String replyServer(int status, String body) throws IOException {
        stopReplyServer();
        final byte[] bytes = body.getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        replyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        replyServer.createContext("/", exchange -> {
            // The request body is read in full before the answer is sent.
            exchange.getRequestBody().readAllBytes();
            // An empty body sends -1, which the JDK server takes as no body, rather than 0, which
            // it takes as a chunked reply of unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        replyServer.start();
        return "http://127.0.0.1:" + replyServer.getAddress().getPort() + "/reply";
    }

    public static void stopReplyServer() {
        if (replyServer != null) {
            replyServer.stop(0);
            replyServer = null;
        }
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) {
        // The 10 s deadline is checked only between polls, so a slow supplier can run past it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round drains the main looper, then sleeps 5 ms to give background threads time
            // to post their replies.
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A listener that keeps what it is called with. */
    public static class Capture<T> extends NdCallbackListener<T> {
        /**
         * Boxed so that null can mean not yet called, which await polls for.
         */
        public Integer code;
        public T value;

        @Override
        public void callback(int code, T value) {
            this.code = code;
            this.value = value;
        }

        public Capture<T> await() {
            Harness.await(() -> code != null);
            return this;
        }
    }
}
