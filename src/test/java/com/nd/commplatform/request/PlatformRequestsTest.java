/*
 * Covers the platform requests (icon, user name, pay records and resource page info) against the
 * PointsServer, sending each through send(), which waits on a raw Harness.Capture. setUp saves
 * UrlBuilder.baseUrl and logs in; tearDown logs out, restores that static URL and stops both
 * servers, because errorPaths points it at reply servers and a closed port. The success tests seed
 * the server with a portrait or pay records and check each field of the parsed entity. errorPaths
 * then runs the same ladder of failures against every request.
 */
package com.nd.commplatform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.entry.ResPageInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.testing.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.function.Consumer;

import server.PointsServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformRequestsTest {
    private PointsServer server;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server = Harness.start();
        baseUrl = UrlBuilder.baseUrl;
        NdIncentiveWall.getInstance().ndLogin(Harness.app(), code -> { });
    }

    @After
    public void tearDown() {
        NdIncentiveWall.getInstance().ndLogout(0, Harness.app());
        UrlBuilder.baseUrl = baseUrl;
        Harness.stopReplyServer();
        Harness.stop();
    }

    /**
     * The raw Capture type lets one helper serve listeners of every result type; callers assign
     * the result to a typed capture unchecked.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Harness.Capture send(Consumer<Harness.Capture> request) {
        Harness.Capture got = new Harness.Capture();
        request.accept(got);
        return got.await();
    }

    @Test
    public void iconWithAndWithoutPortrait() throws Exception {
        // A 4x4 green PNG is stored as the user's portrait so the icon reply has real image bytes.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setPortrait(Harness.UIN, png.toByteArray());
        // %032x pads the hex to 32 digits, since BigInteger drops leading zeros; a digest starting
        // with 0x0a would otherwise give 31 characters.
        String md5 = String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(png.toByteArray())));

        // The fourth argument comes back as the icon's dimension, and the checksum must match the
        // MD5 of the stored bytes.
        Harness.Capture<NdIcon> got = send(c -> new IconRequest().requestIcon(1, Harness.UIN, null, 2, Harness.app(), c));
        assertEquals(0, (int) got.code);
        assertEquals(Harness.UIN, got.value.getId());
        assertEquals(2, got.value.getDimension());
        assertEquals(md5, got.value.getCheckSum());
        assertNotNull(got.value.getImg());

        // A user with no portrait still gets code 0, with a null checksum and image.
        got = send(c -> new IconRequest().requestIcon(1, "10002", null, 1, Harness.app(), c));
        assertEquals(0, (int) got.code);
        assertEquals("10002", got.value.getId());
        assertNull(got.value.getCheckSum());
        assertNull(got.value.getImg());
    }

    @Test
    public void userNameSetsAndClearsAutoLogin() {
        NdIncentiveWall wall = NdIncentiveWall.getInstance();
        assertFalse(wall.isAutoLogin(Harness.app()));
        // A non-empty user name turns auto-login on; sending an empty one turns it off again.
        assertEquals(0, (int) send(c -> new UserNameRequest().requestUser("snakefan", Harness.app(), c)).code);
        assertTrue(wall.isAutoLogin(Harness.app()));
        assertEquals(0, (int) send(c -> new UserNameRequest().requestUser("", Harness.app(), c)).code);
        assertFalse(wall.isAutoLogin(Harness.app()));
    }

    @Test
    public void payRecordsEmptyThenPaged() {
        Harness.Capture<NdPageList<NdPayRecord>> got =
                send(c -> new PayRecordListRequest().fetchPayRecords(Harness.APP_ID, 1, 5, Harness.app(), c));
        // With no records the reply is code 0, total 0 and an empty, non-null list.
        assertEquals(0, (int) got.code);
        assertEquals(0, got.value.getTotalCount());
        assertTrue(got.value.getList().isEmpty());

        server.addPayRecord(Harness.UIN, "S1", "Green Snake", "2024-03-01 10:00:00", "Gems", 1, 2.0);
        server.addPayRecord(Harness.UIN, "S2", "Green Snake", "2024-03-02 11:30:00", "Skin", 3, 6.5);
        // Page index 2 with page size 1 over two records returns only the second, S2, while the
        // total still counts both.
        got = send(c -> new PayRecordListRequest().fetchPayRecords(Harness.APP_ID, 2, 1, Harness.app(), c));
        assertEquals(0, (int) got.code);
        assertEquals(2, got.value.getTotalCount());
        assertEquals(2, got.value.getPagination().getPageIndex());
        assertEquals(1, got.value.getList().size());
        NdPayRecord record = got.value.getList().get(0);
        assertEquals("S2", record.getSerial());
        assertEquals("Green Snake", record.getAppName());
        assertEquals("2024-03-02 11:30:00", record.getTime());
        assertEquals("Skin", record.getProductName());
        assertEquals(3, record.getCount());
        // A delta of 0 works because 6.5 is exact in binary floating point.
        assertEquals(6.5, record.getPay91Bean(), 0);
    }

    @Test
    public void resPageInfoKnownAndUnknown() {
        Harness.Capture<ResPageInfo> got = send(c -> new ResPageInfoRequest().requestResPageInfo(1, "100", Harness.app(), c));
        assertEquals(0, (int) got.code);
        assertEquals("Green Snake: eat, grow, win.", got.value.getAppInfo());
        assertEquals(server.baseUrl() + "/mall/100/1", got.value.getAppUrl());
        assertEquals("2024-01-15 10:00:00", got.value.getDateTime());

        // An unknown app id is a server-side refusal: -7 and no value.
        got = send(c -> new ResPageInfoRequest().requestResPageInfo(1, "999", Harness.app(), c));
        assertEquals(-7, (int) got.code);
        assertNull(got.value);
    }

    /** Each request: -3 on an empty or invalid body, -2 on an HTTP error or no connection, -21 on code 2 (session cleared). */
    @SuppressWarnings("rawtypes")
    @Test
    public void errorPaths() throws Exception {
        // Binding port 0 picks a free port; closing it leaves a URL where nothing listens, so the
        // connection fails and gives -2.
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/platform/";
        socket.close();
        @SuppressWarnings("unchecked")
        Consumer<Harness.Capture>[] requests = new Consumer[] {
            (Consumer<Harness.Capture>) c -> new IconRequest().requestIcon(1, Harness.UIN, null, 1, Harness.app(), c),
            (Consumer<Harness.Capture>) c -> new UserNameRequest().requestUser("snakefan", Harness.app(), c),
            (Consumer<Harness.Capture>) c -> new PayRecordListRequest().fetchPayRecords(Harness.APP_ID, 1, 5, Harness.app(), c),
            (Consumer<Harness.Capture>) c -> new ResPageInfoRequest().requestResPageInfo(1, "100", Harness.app(), c),
        };
        for (Consumer<Harness.Capture> request : requests) {
            // Empty and non-JSON 200 bodies give -3; a 500 status gives -2 even with a success
            // body.
            UrlBuilder.baseUrl = Harness.replyServer(200, "");
            assertEquals(-3, (int) send(request).code);
            UrlBuilder.baseUrl = Harness.replyServer(200, "not json");
            assertEquals(-3, (int) send(request).code);
            UrlBuilder.baseUrl = Harness.replyServer(500, "{\"ResultCode\":0}");
            assertEquals(-2, (int) send(request).code);
            UrlBuilder.baseUrl = closed;
            assertEquals(-2, (int) send(request).code);

            UrlBuilder.baseUrl = baseUrl;
            // loggedIn is set again on every pass because the previous pass cleared it; the lapsed
            // token gives -21 and clears both session fields.
            UserSession.loggedIn = true;
            UserSession.sessionToken = "lapsed";
            assertEquals(-21, (int) send(request).code);
            assertFalse(UserSession.loggedIn);
            assertNull(UserSession.sessionToken);
        }
    }
}
