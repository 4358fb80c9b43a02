/*
 * Runs the wall's login, logout and version check against the server that Harness starts, and
 * checks the session state each step leaves.
 */
package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallLoginTest {
    @After
    public void tearDown() {
        // Logging out after every test, even one whose assert failed, leaves the process-wide
        // login state clear for the next test.
        NdIncentiveWall.getInstance().ndLogout(0, Harness.app());
        Harness.stop();
    }

    /** isAutoLogin is in PlatformRequestsTest: it turns true after UserNameRequest. */
    @Test
    public void loginLogoutAndVersionUpdate() throws Exception {
        Harness.start();
        NdIncentiveWall wall = NdIncentiveWall.getInstance();
        assertFalse(wall.isLogined());

        // Starts at MIN_VALUE, so a callback that never ran cannot pass as code 0.
        int[] login = {Integer.MIN_VALUE};
        wall.ndLogin(Harness.app(), code -> login[0] = code);
        // Checked right after ndLogin returns, so the callback must already have run by then.
        assertEquals(0, login[0]);
        assertTrue(wall.isLogined());
        assertEquals(Harness.UIN, wall.getLoginUin());
        assertEquals("Snake Fan", wall.getLoginNickName());
        assertEquals("5e55a1b2c3d4e5f60001", wall.getSessionId());

        wall.ndLogout(0, Harness.app());
        assertFalse(wall.isLogined());
        // Logout must reset uin, nickname and session id to null, not just the logged-in flag.
        assertNull(wall.getLoginUin());
        assertNull(wall.getLoginNickName());
        assertNull(wall.getSessionId());

        Harness.Capture<Integer> update = new Harness.Capture<Integer>();
        wall.ndAppVersionUpdate(Harness.app(), update);
        // await returns once the callback has given a code; the update reports code 0 and value 0.
        assertEquals(0, (int) update.await().code);
        assertEquals(0, (int) update.value);
    }
}
