package com.syvetor.yyw.wallpager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;

import com.syvetor.yyw.charge.ChargeRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.syvetor.yyw.wallpager.SceneTestSupport.field;
import static com.syvetor.yyw.wallpager.SceneTestSupport.runUntil;
import static com.syvetor.yyw.wallpager.SceneTestSupport.sendBattery;
import static com.syvetor.yyw.wallpager.SceneTestSupport.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The battery ball: level colour and height, bubbles while charging, the text carousel, the charge ticks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HiddenColorShadow.class)
public class BallViewTest {
    private static final int WAVE_GREEN = 0xFF3CC85A;
    private static final int WAVE_RED = 0xFFE53935;
    private static final int RING_RED = 0xFF7F1D1D;
    private BallView ball;

    @After
    public void release() {
        if (ball != null) {
            ball.release();
        }
    }

    private BallView newBall() throws Exception {
        ball = new BallView(RuntimeEnvironment.getApplication(), 320, 470);
        runUntil(() -> {
            try {
                return field(ball, "bottomBitmap") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return ball;
    }

    /** Draws one frame as if {@code sinceLastFrame} ms had passed since the previous one. */
    private Bitmap frame(long sinceLastFrame) throws Exception {
        setField(ball, "lastDrawTime", System.currentTimeMillis() - sinceLastFrame);
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        ball.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int dp(int value) {
        return Math.round(value * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    }

    private int centerX() {
        return ball.getOffsetX() + ball.getViewWidth() / 2;
    }

    private int centerY() {
        return ball.getOffsetY() + dp(22) + dp(26);
    }

    @Test
    public void ballShowsTheLevelsColourUpToItsHeight() throws Exception {
        sendBattery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        newBall();
        Bitmap low = frame(16);
        assertEquals(WAVE_RED, low.getPixel(centerX(), centerY() + dp(19)));
        assertEquals(RING_RED, low.getPixel(centerX() + dp(12), centerY() - dp(10)));

        sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Bitmap high = frame(16);
        assertEquals(WAVE_GREEN, high.getPixel(centerX() + dp(12), centerY() - dp(10)));
    }

    @Test
    public void bubblesRiseOnlyWhileCharging() throws Exception {
        sendBattery(70, BatteryManager.BATTERY_STATUS_DISCHARGING);
        newBall();
        assertEquals(0, bubblePixelsOverFrames());

        sendBattery(70, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(bubblePixelsOverFrames() > 0);
    }

    /** Pixels of the liquid's lower part that are not the wave colour, over 1.6 s of frames. */
    private int bubblePixelsOverFrames() throws Exception {
        int count = 0;
        for (int i = 0; i < 16; i++) {
            Bitmap bitmap = frame(100);
            for (int y = centerY() + dp(12); y < centerY() + dp(19); y++) {
                for (int x = centerX() - dp(6); x < centerX() + dp(6); x++) {
                    if (bitmap.getPixel(x, y) != WAVE_GREEN && bitmap.getPixel(x, y) != 0xFF1B5E20) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Test
    public void carouselTurnsAfterFiveSeconds() throws Exception {
        sendBattery(50, BatteryManager.BATTERY_STATUS_CHARGING);
        newBall();
        frame(4000);
        frame(16);
        assertEquals(0, field(ball, "previousLoopIndex"));
        frame(1000);
        frame(1300);
        assertEquals(1, field(ball, "previousLoopIndex"));
    }

    @Test
    public void chargeTicksCountUpFromTheStoredRecord() throws Exception {
        new ChargeRecord(20_000L, System.currentTimeMillis()).save(RuntimeEnvironment.getApplication());
        sendBattery(50, BatteryManager.BATTERY_STATUS_CHARGING);
        newBall();
        runUntil(() -> chargeTicks() == 10L);

        new ChargeRecord(30_000L, System.currentTimeMillis()).save(RuntimeEnvironment.getApplication());
        runUntil(() -> chargeTicks() == 15L);
    }

    private long chargeTicks() {
        try {
            return (Long) field(ball, "chargeTicks");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
