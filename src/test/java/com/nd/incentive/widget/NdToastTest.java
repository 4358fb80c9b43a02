/*
 * Checks that the award toast draws a number as one image per decimal digit, most significant
 * first: 305 becomes the digit images 3, 0 and 5.
 */
package com.nd.incentive.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.incentivewall.internal.DrawableIds;
import com.nd.commplatform.incentivewall.internal.IdRes;
import com.nd.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NdToastTest {
    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void awardToastShowsTheDigitsOfTheNumber() throws Exception {
        // Harness.start runs inside the test because the class has no setUp; tearDown stops the
        // server either way.
        Harness.start();
        NdIncentiveWall.showAwardToast(Harness.app(), 305);
        ViewGroup digits = (ViewGroup) ShadowToast.getLatestToast().getView().findViewById(IdRes.ndToastValue);
        int[] shown = {DrawableIds.ndIncentiveToastDigit3, DrawableIds.ndIncentiveToastDigit0,
                DrawableIds.ndIncentiveToastDigit5};
        // The child count catches extra or missing digits, such as a dropped zero in the middle.
        assertEquals(shown.length, digits.getChildCount());
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], shadowOf(((ImageView) digits.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }
}
