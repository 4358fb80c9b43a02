/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime, with the single test
 * method acting as the program. After the game activity is launched and the replies settle, the
 * screen that the wall or mall call started is built from that intent. Each screen is printed by
 * walking its view tree from the window's decor view. The server is stopped in finally whatever
 * fails.
 */
package com.obvadex.xhd.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.commplatform.NdIncentiveWall;
import com.obvadex.xhd.NDGreenSnakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import server.PointsServer;

/**
 * The host's part, under Robolectric: starts the replacement server on 127.0.0.1, writes
 * debugUrl.xml to the emulated external storage, launches the game activity and, when asked with
 * -Dopen=wall or -Dopen=mall, opens the incentive wall or the mall as the engine would. It prints
 * what the stand-ins were asked and the texts on screen. Run it with: mvn test -Pstart [-Dopen=wall]
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        PointsServer server = PointsServer.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File xml = new File(Environment.getExternalStorageDirectory(), "debugUrl.xml");
            try (FileOutputStream out = new FileOutputStream(xml)) {
                out.write(server.debugUrlXml().getBytes("UTF-8"));
            }
            // The platform address is passed through a system property here, where Harness sets
            // UrlBuilder.baseUrl.
            System.setProperty("nd.platform.url", server.platformUrl());
            Activity game = Robolectric.buildActivity(NDGreenSnakeActivity.class).setup().get();
            settle();
            show("game", game);

            // Any value other than wall or mall, including the empty default, opens nothing, so
            // next is null and only the game is printed.
            String open = System.getProperty("open", "");
            if (open.equals("wall")) {
                NdIncentiveWall.getInstance().enterIncentiveWall(game);
            } else if (open.equals("mall")) {
                NdIncentiveWall.getInstance().enterIncentiveMall(game);
            }
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null) {
                // The class to build is taken from the intent's component, so whichever screen the
                // SDK started is built.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, next).setup().get();
                settle();
                show(open, screen);
            }
            System.out.println("--- the stand-ins were asked:");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
                System.out.println(item.msg);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the replies of the replacement server arrive. */
    private static void settle() throws InterruptedException {
        // 100 rounds of idling with 10 ms sleeps give the replies about a second to arrive; no
        // condition is awaited.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void show(String name, Activity activity) {
        System.out.println("--- " + name + " (" + activity.getClass().getSimpleName() + ") shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped with all its children, so hidden panels print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            // A WebView prints only its last loaded URL, since Robolectric does not render page
            // content.
            System.out.println("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        // Empty texts are skipped to keep blank labels out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
