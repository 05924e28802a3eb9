/*
 * Works the SDK's ad test panel, which the service shows as a dialog, by finding its EditText and
 * Button views in tree order and clicking them. openMenu shows the panel and picks one of its four
 * menus. loadThenUse types an id into the menu's first row, waits for a toast, then types it into
 * the second row. Each test then checks the result: for feed or splash, the page the menu started
 * shows the ad in its container; for interstitial, a view is added over the activity.
 */
package com.syvetor.gzsyhsdk.debug;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.debug.activity.FeedTestActivity;
import com.syvetor.gzsyhsdk.debug.activity.SplashTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    /**
     * Depth-first and root first, with children in index order, so list indices follow the tree
     * order; views that are subclasses of type also match.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Reads the latest shown dialog on every call, so each lookup searches whichever dialog was
     * shown last.
     */
    private static View panel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Types the value into the panel's n-th edit row and confirms it. */
    private static void type(int row, String value) {
        // Row n's EditText and Button share index n, which holds only while each row has one of
        // each in the same order.
        find(panel(), EditText.class).get(row).setText(value);
        find(panel(), Button.class).get(row).performClick();
    }

    /** Shows the ad test panel as the service does and opens its n-th menu. */
    private static Activity openMenu(int menu) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentManager.getInstance().getGzSyhService().showTestPanel(activity);
        List<Button> buttons = find(panel(), Button.class);
        // The panel holds exactly four buttons; tests use 0 for feed, 1 for splash and 2 for
        // interstitial.
        assertEquals(4, buttons.size());
        buttons.get(menu).performClick();
        return activity;
    }

    /** Loads the typed id through the menu's first row, then hands it to its second. */
    private static void loadThenUse(String id) throws InterruptedException {
        type(0, id);
        // The first row's action ends in a toast, and waiting for any toast keeps the second row
        // from acting on the id before that.
        runUntil(() -> ShadowToast.shownToastCount() > 0);
        type(1, id);
    }

    /** The page the menu started shows the loaded ad in its container. */
    private static void startedPageShowsTheAd(Activity activity, Class<? extends Activity> page) throws Exception {
        // Robolectric records started intents without launching them, so the page is checked by
        // class name and then built from the same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        FrameLayout container = Robolectric.buildActivity(page, started).setup().get().findViewById(R.id.fl_ad_container);
        // The ad counts as shown once the page's container holds one child.
        runUntil(() -> container.getChildCount() == 1);
    }

    @Test
    public void feedPanelLoadsTheTypedIdAndFeedPageShowsIt() throws Exception {
        Activity activity = openMenu(0);
        loadThenUse("7001");
        startedPageShowsTheAd(activity, FeedTestActivity.class);
    }

    @Test
    public void feedPageOutlivesARotation() throws Exception {
        Activity activity = openMenu(0);
        loadThenUse("7004");
        // recreate runs the page through a configuration change; the test passes as long as
        // nothing throws.
        Robolectric.buildActivity(FeedTestActivity.class, shadowOf(activity).getNextStartedActivity()).setup().recreate();
    }

    @Test
    public void splashMenuLoadsTheTypedIdAndSplashPageShowsIt() throws Exception {
        Activity activity = openMenu(1);
        loadThenUse("7002");
        startedPageShowsTheAd(activity, SplashTestActivity.class);
    }

    @Test
    public void interstitialMenuLoadsTheTypedIdAndShowsItOverThePage() throws Exception {
        Activity activity = openMenu(2);
        loadThenUse("7003");

        // The bare test activity sets no content of its own, so a single child in its content view
        // is the interstitial laid over it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        runUntil(() -> content.getChildCount() == 1);
    }
}
