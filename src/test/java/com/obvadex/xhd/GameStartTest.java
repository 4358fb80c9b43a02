/*
 * Launches the game activity under Robolectric and checks its start-up through the messages logged
 * under the StandIn tag. With storage mounted, it extracts resources to external storage,
 * initialises the SDK and enters the game, and it reports pause and resume. Without storage, it
 * shows an error dialog whose button ends the activity.
 */
package com.obvadex.xhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.commplatform.incentivewall.internal.Settings;
import com.nd.testing.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        // appId and initFlag are zeroed after Harness.start, so the checks below show the activity
        // itself initialising the SDK.
        Settings.appId = 0;
        Settings.initFlag = 0;
        // Clearing the log drops the messages from Harness's start-up so only the activity's are
        // read.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    private static List<String> standIn() {
        List<String> asked = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            asked.add(item.msg);
        }
        return asked;
    }

    @Test
    public void startsWithStorageMountedAndReportsLifecycle() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<NDGreenSnakeActivity> game = Robolectric.buildActivity(NDGreenSnakeActivity.class).setup();
        NDGreenSnakeActivity activity = game.get();
        // The resource path that both the extract and the enter messages must name.
        String res = Environment.getExternalStorageDirectory() + "/EasyGame_XHD/res";

        assertTrue(standIn().contains("TQFrameworkActivity.ExtractRes res -> " + res));
        assertEquals(100, Settings.appId);
        // Any positive flag passes; the exact value is not checked.
        assertTrue(Settings.initFlag > 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content view's first child is taken as the text view holding the
        // name.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("贪吃蛇", name.getText().toString());
        assertTrue(standIn().contains("TQFrameworkActivity.EnterGame " + res));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The log is cleared before each lifecycle step so the single message that step produces
        // can be compared exactly.
        ShadowLog.clear();
        game.pause();
        assertEquals(List.of("MobclickAgent.onPause NDGreenSnakeActivity"), standIn());
        ShadowLog.clear();
        game.resume();
        assertEquals(List.of("MobclickAgent.onResume NDGreenSnakeActivity"), standIn());
    }

    @Test
    public void withoutStorageShowsErrorAndItsButtonEndsTheActivity() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        NDGreenSnakeActivity activity = Robolectric.buildActivity(NDGreenSnakeActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("检测不到SDCard", shadowOf(dialog).getMessage().toString());
        // Without storage the game must not be entered; the log is joined so that any message
        // naming EnterGame is caught.
        assertFalse(String.join("\n", standIn()).contains("EnterGame"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's handler finish the activity before it is
        // checked.
        Harness.idle();
        assertTrue(activity.isFinishing());
    }
}
