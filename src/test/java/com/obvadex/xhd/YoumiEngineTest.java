/*
 * Checks the ad engine's calls through the messages logged under the StandIn tag; standIn clears
 * the log on each read, so every step is compared on its own.
 */
package com.obvadex.xhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoumiEngineTest {
    private static final String SHOWN = "SpotManager.showSpotAds: spot ad shown";

    private static List<String> standIn() {
        List<String> asked = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            asked.add(item.msg);
        }
        ShadowLog.clear();
        return asked;
    }

    @Test
    public void initSetsUpTheAdManagers() {
        // The context is set before the log is cleared, so only the messages from init are
        // compared, in order.
        YoumiEngine.setContext(Harness.app());
        ShadowLog.clear();
        YoumiEngine.init();
        assertEquals(List.of("AdManager.init YOUR_YOUMI_APP_ID test=false",
                "AdManager.setEnableDebugLog false", "SpotManager.loadSpotAds",
                "SpotManager.setShowInterval 60"), standIn());
    }

    @Test
    public void showSpotAdsShowsOnlyWhenShowAbsIsOne() {
        YoumiEngine.setContext(Harness.app());
        ShadowLog.clear();
        try {
            // Only the value 1 shows the spot ad; 0 and an unset property both leave it hidden, so
            // the property is read on each call.
            System.setProperty("youmi.online.showAbs", "1");
            YoumiEngine.showSpotAds();
            assertTrue(standIn().contains(SHOWN));

            System.setProperty("youmi.online.showAbs", "0");
            YoumiEngine.showSpotAds();
            assertFalse(standIn().contains(SHOWN));

            System.clearProperty("youmi.online.showAbs");
            YoumiEngine.showSpotAds();
            assertFalse(standIn().contains(SHOWN));
        } finally {
            // Cleared in finally so a failed assertion does not leave the property set for later
            // tests in the same JVM.
            System.clearProperty("youmi.online.showAbs");
        }
    }
}
