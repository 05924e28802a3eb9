/*
 * Unit tests for the router's callback classes. Each callback is built fresh and handed a Boolean
 * result directly. AdShowCallback's two-value answers are recorded as "first,second" strings. The
 * other callbacks are checked through their effects: the notification manager's count,
 * RedPocketStateHolder's showing flag, and the application's started-activity queue.
 */
package com.syvetor.yyw.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.basis.callback.Callback2;
import com.syvetor.yyw.notification.YYWNotificationManager;
import com.syvetor.yyw.redpocket.RedPocketStateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterCallbacksTest {
    /**
     * Each call's two values are joined into one string, so the whole run compares as a single
     * list.
     */
    private final List<String> answers = new ArrayList<>();
    private final Callback2<Boolean, Boolean> recorder = new Callback2<Boolean, Boolean>() {
        @Override
        public void onResult(Boolean first, Boolean second) {
            answers.add(first + "," + second);
        }
    };

    @Test
    public void adShowCallbackCombinesTheSwitchWithTheAdConfig() {
        new AdShowCallback(recorder).onResult(true);
        new AdShowCallback(recorder).onResult(false);
        new AdShowCallback(recorder).onResult(null);
        // Traced through the three calls: true gives "true,false", while false and null both give
        // "false,true", so null is handled like false.
        assertEquals(List.of("true,false", "false,true", "false,true"), answers);
    }

    @Test
    public void notificationCallbackShowsTheNotificationAfterHalfASecond() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        new NotificationCallback().onResult(false);
        new NotificationCallback().onResult(true);
        // Neither call posts a notification synchronously.
        assertEquals(0, shadowOf(manager).size());
        // 600 ms of looper time passes the half-second delay. The idle() that follows runs
        // anything the delayed task posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(YYWNotificationManager.getInstance().isShown);
        // Across both calls, exactly one notification is posted.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void splashCallbackShowsAnOfferedRedPocket() {
        RedPocketStateHolder holder = RedPocketStateHolder.getInstance();
        // State 0 means no red pocket is offered, so the callback leaves it hidden. After state 1
        // the same call shows it.
        holder.setState(0);
        new SplashCallback().onResult(true);
        assertFalse(holder.isShowing());
        holder.setState(1);
        new SplashCallback().onResult(true);
        assertTrue(holder.isShowing());
    }

    @Test
    public void launchCallbackOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        new LaunchCallback().onResult(true);
        // The callback has no activity to start from, so the launch Intent is queued on the
        // application's shadow.
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
