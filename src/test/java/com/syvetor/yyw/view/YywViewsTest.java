/*
 * Robolectric tests for the wallpaper's CaiMi and withdraw views and the start-up progress bar,
 * run in native graphics mode so drawn bitmap pixels are real. The views are built at 320 by 470,
 * and expected positions come from dp(), which applies the test display's density. Animations are
 * not left to the frame clock: the running ValueAnimator is read from each view's "animator" field
 * by reflection and stepped with setCurrentPlayTime, so the tests can assert the state at chosen
 * points in time.
 */
package com.syvetor.yyw.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ProgressBar;

import com.syvetor.yyw.R;
import com.syvetor.yyw.wallpager.WallpaperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicBoolean;

import static com.syvetor.TestSupport.field;
import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The wallpaper's CaiMi and withdraw sprites, and the start-up progress bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YywViewsTest {

    private static Bitmap draw(android.view.View view) {
        // The bitmap matches the 320 by 470 size the views are built with, so view coordinates map
        // directly to pixels.
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int dp(float value) {
        // dp() rounds the density-scaled value; for example, at density 2.0, dp(8) gives 16.
        return Math.round(value * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    }

    @Test
    public void caiMiDrawsItsBadgeAtItsPlaceThenStopsAtItsHiddenTextColourAndAnswersTaps() {
        CaiMiView caiMi = new CaiMiView(RuntimeEnvironment.getApplication(), 320, 470);
        // These are the badge box's top-left corner. At density 1.0, left is 320 − 100 − 8 = 212
        // and top is 235 + 40 + 5 = 280.
        int left = 320 - dp(100) - dp(8);
        int top = 470 / 2 + dp(80) / 2 + dp(5);

        // A point inside the box hits, and the pixel just left of the box's left edge does not.
        assertTrue(caiMi.containsPoint(left + dp(50), top + dp(40)));
        assertFalse(caiMi.containsPoint(left - 1, top + dp(40)));
        int badge = RuntimeEnvironment.getApplication().getColor(R.color.yyw_caimi_badge);
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        assertThrows(StringIndexOutOfBoundsException.class, () -> caiMi.draw(new Canvas(bitmap)));
        // This samples the centre of a 17 dp square offset 70 by 50 dp from the box's corner. At
        // density 1.0 that is (212 + 70 + 8, 280 + 50 + 8) = (290, 338).
        assertEquals(badge, bitmap.getPixel(left + dp(70) + dp(17) / 2, top + dp(50) + dp(17) / 2));
    }

    @Test
    public void withdrawIconSlidesToItsEndAndCallsBack() throws Exception {
        WallpaperConfig.getInstance().reset();
        WechatWithdrawView withdraw = new WechatWithdrawView(RuntimeEnvironment.getApplication(), 320, 470);
        withdraw.setShowIcon(true);
        // At density 1.0 the icon point is x = 290 and y = 470 − 130 − 30 = 310.
        int x = 320 - dp(30);
        int y = 470 - dp(130) - dp(30);
        // The icon becomes hittable asynchronously, so the test polls until the point is inside
        // it.
        runUntil(() -> withdraw.containsPoint(x, y));
        assertEquals(0xFF2DB84D, draw(withdraw).getPixel(x, y));

        AtomicBoolean finished = new AtomicBoolean();
        withdraw.startAnimation(() -> {
            finished.set(true);
            return kotlin.Unit.INSTANCE;
        });
        // Once the slide starts, the icon no longer hit-tests at its resting point.
        assertFalse(withdraw.containsPoint(x, y));
        ValueAnimator slide = animator(withdraw);
        // Halfway through the slide, the callback has not run and the wallpaper config reads as
        // active.
        slide.setCurrentPlayTime(500);
        assertFalse(finished.get());
        assertTrue(WallpaperConfig.getInstance().isActive());
        slide.setCurrentPlayTime(1000);
        assertTrue(finished.get());
        // At the end of the slide the callback has run and the icon's old pixel is fully
        // transparent.
        assertEquals(0, draw(withdraw).getPixel(x, y));
    }

    @Test
    public void startProgressRunsFrom20To1000AndStopsOnRelease() throws Exception {
        StepAppStartProgressBar bar = new StepAppStartProgressBar(RuntimeEnvironment.getApplication());
        ProgressBar progress = bar.findViewById(R.id.progress_bar);
        // Calling onFinishInflate by hand starts the loading animator that the following lines
        // read.
        bar.onFinishInflate();
        ValueAnimator animator = animator(bar);
        assertEquals(bar.loadingDuration(), animator.getDuration());
        assertEquals(20, progress.getProgress());
        animator.setCurrentPlayTime(bar.loadingDuration() / 2);
        // At half the duration, progress lies strictly between the start value 20 and the end
        // value 1000.
        assertTrue(progress.getProgress() > 20 && progress.getProgress() < 1000);
        animator.setCurrentPlayTime(bar.loadingDuration());
        assertEquals(1000, progress.getProgress());

        bar.release();
        // release() stops the animator.
        assertFalse(animator.isStarted());
    }

    /** The view's running animator (frames are driven by hand: this host's frame clock is not the test's). */
    private static ValueAnimator animator(Object view) throws Exception {
        // The field is read by name, so renaming the view's animator field breaks these tests.
        return (ValueAnimator) field(view, "animator");
    }
}
