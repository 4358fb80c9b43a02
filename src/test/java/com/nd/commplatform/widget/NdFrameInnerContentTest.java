/*
 * Tests NdFrameInnerContent through Content, a subclass that records each hook call into a list
 * and hands back a preset view from createContentView. The tests cover listener bookkeeping by id,
 * including the global listener and destruction on invisibility, then the counting behind
 * visibility callbacks and the hooks fired by refresh and reload. They also check how createView
 * places the content view with and without a ScrollView.
 */
package com.nd.commplatform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NdFrameInnerContentTest {

    /**
     * Hook calls are recorded in order; made may be null to test a content that builds no view.
     */
    static class Content extends NdFrameInnerContent {
        final List<String> calls = new ArrayList<String>();
        View made;

        Content(Context context, View made, boolean scroll) {
            super(context);
            this.made = made;
            // useScroll is set after the super constructor, before any test calls createView.
            useScroll = scroll;
        }

        @Override
        protected View createContentView(LayoutInflater in) {
            calls.add("create");
            return made;
        }

        @Override
        protected void initViews() {
            calls.add("init");
        }

        @Override
        protected void onDataChanged(boolean forceFlag, int noEffectErrorCode) {
            calls.add("data " + forceFlag);
        }

        @Override
        protected void onContentViewCreated(View contentView) {
            // Records whether the hook received the view createContentView returned or some other
            // view, such as a wrapper.
            calls.add(contentView == made ? "created" : "created other");
        }

        @Override
        protected void onPanelHelperChanged(NdPlatformPanelHelper panelHelper) {
            calls.add("panel");
        }
    }

    private static Harness.Capture<Object> listener() {
        return new Harness.Capture<Object>();
    }

    @Test
    public void callbackListenersAddedReplacedRemovedDestroyed() {
        Content content = new Content(Harness.app(), null, true);
        Harness.Capture<Object> a = listener(), b = listener(), c = listener(), global = listener(), d = listener();
        // Adding a null listener returns null.
        assertNull(content.addCallbackListener(1, null));
        content.addCallbackListener(1, a);
        content.addCallbackListener(1, b);
        content.addGlobalListener(global);
        // With two listeners on one id, the getter returns the one added last.
        assertSame(b, content.getCallbackListener(1));

        // replacing destroys only the oldest listener of the id
        assertSame(c, content.setCallbackListener(1, c, true));
        assertTrue(a.isDestroy());
        assertFalse(b.isDestroy());
        assertSame(c, content.getCallbackListener(1));

        // removing destroys every listener of the id and returns the last added
        assertSame(c, content.removeCallbackListener(1));
        assertTrue(b.isDestroy() && c.isDestroy());
        assertNull(content.getCallbackListener(1));
        // The global listener is returned under id -1.
        assertSame(global, content.getCallbackListener(-1));

        List<Integer> reasons = new ArrayList<Integer>();
        content.setOnInvisibleListener(reasons::add);
        // Reason 2 leaves the global listener alive, reason 1 destroys it, and both reasons reach
        // the invisible listener in order.
        content.dispatchInvisible(2);
        assertFalse(global.isDestroy());
        content.dispatchInvisible(1);
        assertTrue(global.isDestroy());
        assertEquals(List.of(2, 1), reasons);
        assertNull(content.getCallbackListener(-1));

        // destroyCallbackListeners destroys every remaining listener and empties the id table.
        content.setCallbackListener(3, d, false);
        content.destroyCallbackListeners();
        assertTrue(d.isDestroy());
        assertNull(content.getCallbackListener(3));
    }

    @Test
    public void visibilityCountingAndRefresh() {
        Content content = new Content(Harness.app(), null, true);
        List<Boolean> shown = new ArrayList<Boolean>();
        content.setOnUpdateContentOuterFrameListener(new NdFrameInnerContent.OnUpdateContentOuterFrameListener() {
            public void onContentUpdate() {
            }

            public void onFrameUpdate() {
            }

            public void onVisibilityChanged(boolean visible) {
                shown.add(visible);
            }
        });
        // show, show, hide, hide, surplus hide (absorbed), show
        content.updateVisibleState(true);
        content.updateVisibleState(true);
        content.updateVisibleState(false);
        content.updateVisibleState(false);
        content.updateVisibleState(false);
        content.updateVisibleState(true);
        // Each call reports whether the count is above zero: 1, 2, 1 give true, true, true; 0
        // gives false; the surplus hide keeps 0 and gives false; the final show gives true, which
        // would be false had the count gone to -1.
        assertEquals(List.of(true, true, true, false, false, true), shown);

        content.setPanelHelper(new NdPlatformPanelHelper());
        content.refreshContent(false, 0);
        content.refreshContent(false, 0);
        content.reloadContent(0);
        // The four calls yield these five hook calls, exactly one of them an unforced load;
        // reloadContent's load is the last one and is forced.
        assertEquals(List.of("panel", "data true", "panel", "data false", "data true"), content.calls);
        // Refreshing and reloading did not hide the content.
        assertEquals(true, shown.get(shown.size() - 1));
    }

    @Test
    public void createViewWithAndWithoutScroll() {
        TextView view = new TextView(Harness.app());
        Content scrolled = new Content(Harness.app(), view, true);
        scrolled.createView();
        // A second createView adds nothing and does not call the hooks again.
        scrolled.createView();
        assertEquals(1, scrolled.getChildCount());
        ScrollView scroll = (ScrollView) scrolled.getChildAt(0);
        // The content view sits inside a ScrollView, yet onContentViewCreated received the inner
        // view, as the recorded "created" shows.
        assertSame(view, scroll.getChildAt(0));
        assertEquals(List.of("create", "init", "created"), scrolled.calls);

        TextView plainView = new TextView(Harness.app());
        Content plain = new Content(Harness.app(), plainView, false);
        plain.createView();
        assertEquals(1, plain.getChildCount());
        // Without scroll the content view is added directly as the only child.
        assertSame(plainView, plain.getChildAt(0));

        Content empty = new Content(Harness.app(), null, true);
        empty.createView();
        assertEquals(0, empty.getChildCount());
        // When createContentView returns null, nothing is added and initViews and
        // onContentViewCreated are skipped.
        assertEquals(List.of("create"), empty.calls);
    }
}
