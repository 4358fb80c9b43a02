/*
 * Drives the incentive wall screen under Robolectric against the fresh points server that Harness
 * starts before each test. Each test opens the wall through NdIncentiveWall.enterIncentiveWall. It
 * builds the activity from the intent that call started, then idles the main looper until the rule
 * list is laid out. The helpers find views by resource id. closeAndGetLoginStatus ends a test by
 * pressing back and reading the status from the last broadcast, so a login or logout done on the
 * wall is checked as the calling game would see it.
 */
package com.nd.incentive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.incentivewall.internal.DrawableIds;
import com.nd.commplatform.incentivewall.internal.IdRes;
import com.nd.commplatform.incentivewall.internal.PointInfoRefreshCallback;
import com.nd.commplatform.incentivewall.internal.StringIds;
import com.nd.incentive.NdIncentive;
import com.nd.incentive.entity.NdAwardIncentiveResult;
import com.nd.testing.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncentiveWallActivityTest {
    /**
     * Kept so a test can drive the wall's lifecycle; closeAndGetLoginStatus pauses through it
     * after the back button.
     */
    private ActivityController<NdIncentiveWallActivity> controller;
    private NdIncentiveWallActivity wall;

    @Before
    public void setUp() throws Exception {
        Harness.start();
    }

    @After
    public void tearDown() {
        // Logs out after every test so a login made in one test does not carry into the next; it
        // runs before Harness.stop clears the server.
        NdIncentiveWall.getInstance().ndLogout(0, Harness.app());
        Harness.stop();
    }

    /** Opens the wall from the game's activity and waits for its rule list. */
    private void open() {
        // The wall is opened from a plain activity, as a game would do; the intent this starts is
        // read back from the application's shadow and must target NdIncentiveWallActivity.
        NdIncentiveWall.getInstance().enterIncentiveWall(Robolectric.setupActivity(Activity.class));
        Intent intent = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(NdIncentiveWallActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(NdIncentiveWallActivity.class, intent).setup();
        wall = controller.get();
        // Seven children means the list is filled: four rule rows with a divider between each
        // pair, 4 + 3 = 7, which row() relies on.
        Harness.await(() -> view(IdRes.ndContent, ViewGroup.class).getChildCount() == 7);
    }

    private <T extends View> T view(int id, Class<T> type) {
        return type.cast(wall.findViewById(id));
    }

    private String text(int id) {
        return view(id, TextView.class).getText().toString();
    }

    /** Rule row i, the dividers between rows left out. */
    private ViewGroup row(int i) {
        // Rows sit at even indexes because a divider follows every row but the last, so row 3 is
        // child 6.
        return (ViewGroup) view(IdRes.ndContent, ViewGroup.class).getChildAt(2 * i);
    }

    /** The drawable resource of image i in the row's points frame. */
    private int icon(ViewGroup row, int i) {
        FrameLayout frame = (FrameLayout) row.findViewById(IdRes.ndListItemLeft);
        // Returns the resource id the image's drawable was created from, so a test compares
        // against DrawableIds instead of bitmaps; it throws ClassCastException if child i is not
        // an ImageView.
        return shadowOf(((ImageView) frame.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /** The login-change broadcast sent when the wall closes through its back button. */
    private int closeAndGetLoginStatus() {
        wall.findViewById(IdRes.ndBack).performClick();
        assertTrue(wall.isFinishing());
        // The pause takes the finishing activity through its next lifecycle step before the
        // broadcasts are read.
        controller.pause();
        List<Intent> sent = shadowOf(Harness.app()).getBroadcastIntents();
        // Only the last broadcast counts; an empty list throws IndexOutOfBoundsException here.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(NdIncentiveWall.ACTION, last.getAction());
        // Defaults to 0 when the intent carries no status extra.
        return last.getIntExtra(NdIncentiveWall.LOGIN_STATUS_EXTRA, 0);
    }

    @Test
    public void loggedOutListsRulesAndLogsInOnTappingTheUserPanel() {
        open();
        // While logged out, the nickname shows the default string resource and the bottom bar is
        // hidden.
        assertEquals(wall.getString(StringIds.ndIncentiveNickname), text(IdRes.ndNickname));
        assertEquals(View.GONE, wall.findViewById(IdRes.ndBottom).getVisibility());
        assertEquals("Share the game with a friend", ((TextView) row(0).findViewById(IdRes.ndRulenote)).getText());
        assertEquals("Reach level 10", ((TextView) row(3).findViewById(IdRes.ndRulenote)).getText());

        // Tapping the user panel logs in; the latest dialog is no longer showing by the time the
        // click returns, and the nickname then comes from the server's account.
        wall.findViewById(IdRes.ndUserLayout).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, wall.findViewById(IdRes.ndBottom).getVisibility());
        assertEquals("Snake Fan", text(IdRes.ndNickname));
        // The balance arrives by a separate reply, so it is awaited rather than read at once.
        Harness.await(() -> text(IdRes.ndBalance).equals("500"));
        assertEquals(NdIncentiveWall.LOGIN_STATUS_LOGIN, closeAndGetLoginStatus());
    }

    @Test
    public void loggedInShowsUserAndRulesAndLogsOut() throws Exception {
        // A 7 by 9 portrait is stored on the server so the head image can later be recognised by
        // its width of 7.
        Bitmap portrait = Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        portrait.compress(Bitmap.CompressFormat.PNG, 100, png);
        Harness.server.setPortrait(Harness.UIN, png.toByteArray());
        // Logging in and awarding rule 1 before the wall opens means it starts logged in, with a
        // balance of 510 rather than the 500 seen logged out; the award must answer code 0.
        NdIncentiveWall.getInstance().ndLogin(Harness.app(), code -> { });
        Harness.Capture<NdAwardIncentiveResult> award = new Harness.Capture<NdAwardIncentiveResult>();
        NdIncentive.getInstance().add91Score(1, Harness.UIN, "daily", Harness.app(), award);
        assertEquals(0, (int) award.await().code);

        open();
        assertEquals("Snake Fan", text(IdRes.ndNickname));
        Harness.await(() -> text(IdRes.ndBalance).equals("510"));
        ImageView head = view(IdRes.ndHead, ImageView.class);
        Harness.await(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7);
        // Conch; coin value, completed; coin activity; coin value, not completed.
        assertEquals(DrawableIds.ndIncentiveConch, icon(row(0), 0));
        assertEquals(DrawableIds.ndIncentiveFinish, icon(row(1), 1));
        assertEquals(DrawableIds.ndIncentiveCoinBg, icon(row(2), 0));
        assertEquals(DrawableIds.ndIncentiveActivity, icon(row(2), 1));
        FrameLayout points = (FrameLayout) row(3).findViewById(IdRes.ndListItemLeft);
        assertEquals("50", ((TextView) points.getChildAt(1)).getText().toString());

        // A failed refresh hides the points until a later one brings them back.
        new PointInfoRefreshCallback(wall).onPointInfo(-2, null);
        assertEquals(View.GONE, view(IdRes.ndBalance, View.class).getVisibility());
        // The mall button opens the mall; back on the wall the points are asked for again.
        wall.findViewById(IdRes.ndIncentiveMall).performClick();
        Intent mall = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(NdMallActivity.class.getName(), mall.getComponent().getClassName());
        // Awarding rule 3 while the wall is away adds the 50 shown on row 3, so the refreshed
        // balance is 510 + 50 = 560.
        NdIncentive.getInstance().add91Score(3, Harness.UIN, "level", Harness.app(), award = new Harness.Capture<>());
        award.await();
        // The pause and resume simulate the return from the mall; the mall activity itself is
        // never built.
        controller.pause().resume();
        Harness.await(() -> text(IdRes.ndBalance).equals("560"));
        assertEquals(View.VISIBLE, view(IdRes.ndBalance, View.class).getVisibility());

        // Logging out from the wall hides the bottom bar and clears the SDK's login state, and the
        // close broadcast then reports logout.
        wall.findViewById(IdRes.ndLogout).performClick();
        assertEquals(View.GONE, wall.findViewById(IdRes.ndBottom).getVisibility());
        assertFalse(NdIncentiveWall.getInstance().isLogined());
        assertEquals(NdIncentiveWall.LOGIN_STATUS_LOGOUT, closeAndGetLoginStatus());
    }
}
