/*
 * Robolectric checks of the basis module's views on a fresh activity's content frame. They cover
 * the loading dialog and its tinted variant, the corner ACView that replaces an older one, the
 * HTML toast that hides itself, the finger hint that points at a target or falls back to a corner,
 * and the review layout that sorts rectangles into edge bands. The main looper is run by hand with
 * explicit time, so posted and delayed work happens at known points.
 */
package com.syvetor.basis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvetor.basis.adloader.ACView;
import com.syvetor.basis.base.dialog.LoadingDialog;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.review.ReviewFrameLayout;
import com.syvetor.basis.web.view.webdialog.BigTextToastView;
import com.syvetor.basis.web.view.webdialog.FingerHintView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BasisViewsTest {
    private final FrameLayout content;
    private final Activity activity;

    /**
     * JUnit builds a new instance per test, so each test gets its own activity and an empty
     * content frame, which the finger fallback test depends on.
     */
    public BasisViewsTest() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void loadingDialogShowsItsAnimationAndHintAndTheColourVariantTintsTheBar() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lottie_animation_view).getVisibility());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString()); // hidden hint

        // The two-argument form takes a colour and paints the status bar with it.
        LoadingDialog tinted = new LoadingDialog(activity, Color.RED);
        tinted.show();
        // utilcode paints the bar as a view of its own over the now transparent status bar
        View bar = tinted.getWindow().getDecorView().findViewWithTag("TAG_STATUS_BAR");
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void acViewAttachesTopRightReplacesTheOlderOneReportsFocusAndHides() {
        ACView older = new ACView(activity);
        older.attachToActivity();
        // Runs the looper so any posted attach has happened before the parent is checked.
        ShadowLooper.idleMainLooper();
        assertSame(content, older.getParent());

        ACView view = new ACView(activity);
        List<Boolean> focus = new ArrayList<>();
        view.setWindowFocusListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean hasFocus) {
                focus.add(hasFocus);
            }
        });
        view.showLater();
        // 100 ms of looper time covers showLater's wait; the older view being detached shows that
        // only one ACView stays in the content frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(older.getParent());
        assertSame(content, view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        // The gravity is exactly RIGHT, with no vertical bit.
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);

        // Calling the focus method directly reaches the listener once with the same value.
        view.onWindowFocusChanged(false);
        assertEquals(List.of(false), focus);

        view.hide();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(view.getParent());
    }

    @Test
    public void bigTextToastShowsTheHtmlTextThenHidesAfterTheDelay() {
        BigTextToastView toast = new BigTextToastView(activity);
        BigTextToastView.ToastConfig config = new BigTextToastView.ToastConfig();
        // The bold tag is markup: the shown text drops it, so toString gives the plain sentence.
        config.text = "Walk <b>500</b> more steps";
        config.autoHideDelay = 1000;
        toast.showWithConfig(config);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertSame(content, toast.getParent());
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("Walk 500 more steps", ((TextView) toast.findViewById(R.id.text1)).getText().toString());

        // 400 plus 1500 ms passes the 1000 ms auto-hide delay, after which the toast is both gone
        // and detached.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(toast.getParent());
        assertEquals(View.GONE, toast.getVisibility());
    }

    @Test
    public void fingerPointsNextToTheTargetText() {
        TextView target = new TextView(activity);
        target.setText("Tap here");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 40);
        lp.leftMargin = 200;
        lp.topMargin = 100;
        // Margins put the target 200 px right and 100 px down inside the content frame; its screen
        // location adds the frame's own position.
        content.addView(target, lp);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        int offset = activity.getResources().getDimensionPixelSize(R.dimen.gz_dp_80);

        int[] shown = new int[1];
        FingerHintView finger = new FingerHintView(activity);
        FingerHintView.Config config = new FingerHintView.Config();
        config.maxRetry = 3;
        // The callback counts how often the finger reports being shown.
        finger.show(config, () -> shown[0]++);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) finger.getLayoutParams();
        assertSame(content, finger.getParent());
        assertEquals(Gravity.LEFT | Gravity.TOP, placed.gravity);
        // The finger sits one offset left of and one offset below the target's screen corner: a
        // target at (200, 180) with an offset of 50 px gives margins (150, 230).
        assertEquals(at[0] - offset, placed.leftMargin);
        assertEquals(at[1] + offset, placed.topMargin);
        assertEquals(1, shown[0]);

        finger.dismiss();
        assertNull(finger.getParent());
    }

    @Test
    public void fingerFallsBackTopRightWithoutATargetAndDismisses() {
        FingerHintView finger = new FingerHintView(activity);
        FingerHintView.Config config = new FingerHintView.Config();
        config.maxRetry = 1;
        finger.show(config, () -> { });
        // With one retry and an empty content frame, no target is found within 600 ms, so the
        // finger takes the top-right corner with the gz_dp_56 right margin.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) finger.getLayoutParams();
        assertSame(content, finger.getParent());
        assertEquals(Gravity.RIGHT | Gravity.TOP, placed.gravity);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.gz_dp_56), placed.rightMargin);

        finger.dismiss();
        assertNull(finger.getParent());
    }

    @Test
    public void fingerReportsItIsShownOnceWhenItsTargetComesAfterTheTenthTry() {
        int[] shown = new int[1];
        FingerHintView finger = new FingerHintView(activity);
        FingerHintView.Config config = new FingerHintView.Config();
        config.maxRetry = 20;
        finger.show(config, () -> shown[0]++);
        // After 2300 ms the finger has reported once although twenty retries were allowed. A
        // TextView added later leaves the count at 1, so a late target does not report the finger
        // again.
        ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
        assertEquals(1, shown[0]);
        content.addView(new TextView(activity), new FrameLayout.LayoutParams(100, 40));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertSame(content, finger.getParent());
        assertEquals(1, shown[0]);
    }

    @Test
    public void reviewLayoutPlacesOneViewPerRectangleInItsStrip() throws Exception {
        ReviewFrameLayout review = new ReviewFrameLayout(activity);
        content.addView(review, new FrameLayout.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper();
        // Records are in dp, so pixel rectangles are divided by the system density and rounded; at
        // density 1, 300 px is 300 dp.
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        int dp = Math.round(10 * density);
        // [l, t, r, b] in dp: one in the top-left band, one in the bottom-right band.
        review.showRecords(new JSONArray("[[1,1,5,5],[" + Math.round(300 / density) + ","
                + Math.round(700 / density) + "," + Math.round(380 / density) + "," + Math.round(780 / density) + "]]"));
        ShadowLooper.idleMainLooper();
        ViewGroup topLeft = review.findViewById(R.id.fl_lt1);
        ViewGroup bottomRight = review.findViewById(R.id.fl_rb2);
        assertEquals(1, topLeft.getChildCount());
        assertEquals(0, ((ViewGroup) review.findViewById(R.id.fl_lt2)).getChildCount());
        assertEquals(0, ((ViewGroup) review.findViewById(R.id.fl_rb1)).getChildCount());
        assertEquals(1, bottomRight.getChildCount());
        FrameLayout.LayoutParams first = (FrameLayout.LayoutParams) topLeft.getChildAt(0).getLayoutParams();
        assertEquals(Math.round(4 * density), first.width);
        // At density 1, dp is 10 and the margin 1 px, the record's 1 dp left edge; the 5 − 1 dp
        // span gives the 4 dp width.
        assertEquals(dp / 10, first.leftMargin);
        FrameLayout.LayoutParams last = (FrameLayout.LayoutParams) bottomRight.getChildAt(0).getLayoutParams();
        // The second record, 700 px down an 800 px layout, lands with a top margin below 200
        // inside its bottom band.
        assertTrue(last.topMargin >= 0 && last.topMargin < 200);

        // One record on each side across the three-quarter line shows in both bottom bands of its side.
        String top = Math.round(550 / density) + ",", bottom = "," + Math.round(650 / density);
        // A top of 550 px and a bottom of 650 px straddle 600, three quarters of 800.
        review.showRecords(new JSONArray("[[0," + top + "5" + bottom + "],[" + Math.round(300 / density) + "," + top
                + Math.round(380 / density) + bottom + "]]"));
        ShadowLooper.idleMainLooper();
        // rb2 held the first call's view, so exactly one child there shows that showRecords
        // replaces earlier views rather than adding to them.
        for (int id : new int[]{R.id.fl_lb1, R.id.fl_lb2, R.id.fl_rb1, R.id.fl_rb2}) {
            assertEquals(1, ((ViewGroup) review.findViewById(id)).getChildCount());
        }
    }
}
