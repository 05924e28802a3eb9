/*
 * Drives RedPocketWindow without a view: it is sized for a 1080 x 1920 screen, the test waits
 * until the card becomes touchable, draws it onto a black frame, then checks that a touch outside
 * is refused and that onClick starts RedPocketReceivedActivity.
 */
package com.syvetor.yyw.wallpager;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.syvetor.yyw.activity.RedPocketReceivedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedPocketWindowTest {
    @Test
    public void theHostDrawsTheRedPocketAndATouchInsideOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RedPocketWindow window = new RedPocketWindow(app);
        // The card: 312 x 116 dp, centred, its bottom 120 dp above the screen's; touchable once its pictures load.
        int cardY = (int) (1920 - 178 * app.getResources().getDisplayMetrics().density);
        window.onSizeChanged(1080, 1920);
        // isInTouchArea stays false until the pictures load, so the test polls with runUntil
        // before it draws.
        runUntil(() -> window.isInTouchArea(540, cardY));
        assertTrue(window.hasCurrentBitmap());
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        window.draw(new Canvas(frame));
        assertTrue(window.isInitialized());
        assertNotEquals(Color.BLACK, frame.getPixel(540, cardY));

        assertFalse(window.isInTouchArea(5, 5));
        // Nothing has been started yet, so the activity read after onClick can only come from the
        // click.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(window.isInTouchArea(540, cardY));
        window.onClick();
        // Runs the main looper's queued tasks, so an activity start that onClick queued there is
        // recorded before the shadow is asked.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RedPocketReceivedActivity.class.getName(), started.getComponent().getClassName());
    }
}
