package com.nd.commplatform;

import static org.junit.Assert.assertEquals;

import com.nd.incentive.entity.NdPointInfo;
import com.nd.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void balance() throws Exception {
        Harness.start();
        Harness.Capture<NdPointInfo> got = new Harness.Capture<NdPointInfo>();
        NdIncentiveWall.getInstance().query91ScoreInfo(Harness.UIN, Harness.app(), got);
        got.await();
        assertEquals(0, (int) got.code);
        assertEquals(500, got.value.getTotalPoint());
        Harness.stop();
    }
}
