/*
 * Robolectric tests of YYWStartFlowManager's start flow: whether it asks for the wallpaper, how it
 * handles the answer and when it finishes. The test instance subscribes to the default EventBus,
 * so each StartFlowEvent posted lands in events. setUp resets the singleton to GO_YYW_FLOW and
 * finishes any flow left running, and tearDown unregisters the subscriber. answerWallpaper plays
 * out the permission page the flow starts: it builds WallPagerCheckPermissionActivity from the
 * recorded Intent, returns a result for the chooser that page requested, and idles the main looper
 * so the work posted in response runs.
 */
package com.syvetor.yyw.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.basis.message.StartFlowEvent;
import com.syvetor.yyw.config.PermissionConfig;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YYWStartFlowTest {
    /**
     * A plain list is enough because EventBus's default thread mode delivers events on the posting
     * thread, which here is the test thread.
     */
    private final List<StartFlowEvent> events = new ArrayList<>();
    /**
     * The manager is a singleton shared by every test, which is why setUp resets its type and
     * finishes its flow.
     */
    private final YYWStartFlowManager manager = YYWStartFlowManager.getInstance();
    private Activity page;

    @Subscribe
    public void onEvent(StartFlowEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration happens before any startFlow call; an event posted before it would be
        // missed.
        EventBus.getDefault().register(this);
        manager.setStartFlowType(YYWStartFlowManager.START_FLOW_TYPE.GO_YYW_FLOW);
        manager.finishFlow();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Opens the wallpaper page the flow started and answers it. */
    private void answerWallpaper(int resultCode) {
        // The flow starts the check page from the test's activity, so its Intent is queued on that
        // activity's shadow rather than the application's.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WallPagerCheckPermissionActivity.class.getName(), started.getComponent().getClassName());
        WallPagerCheckPermissionActivity check = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class, started)
                .setup().get();
        // The check page has started a chooser for a result. receiveResult delivers the given code
        // for that exact Intent.
        Intent chooser = shadowOf(check).getNextStartedActivityForResult().intent;
        shadowOf(check).receiveResult(chooser, resultCode, null);
        // Idling runs the main-thread work posted in response to the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wallpaperNotEnabledEndsTheFlowAtOnce() {
        PermissionConfig.setSwitchOn(false);
        // With the switch off, the flow ends synchronously: it posts one event that marks the
        // wallpaper refused and does not go on.
        manager.startFlow(true);
        assertFalse(manager.isInStartFlow());
        assertEquals(1, events.size());
        assertTrue(events.get(0).wallpaperRefused);
        assertFalse(events.get(0).goOn);
    }

    @Test
    public void allowedWallpaperIsRecordedAndTheFlowFinishes() {
        PermissionConfig.setSwitchOn(true);
        manager.startFlow(true);
        assertTrue(manager.isInStartFlow());
        // startFlow(true) also marks the manager as handling the launch.
        assertTrue(manager.isHandlingLaunch());

        answerWallpaper(Activity.RESULT_OK);

        assertEquals(1, events.size());
        assertFalse(events.get(0).wallpaperRefused);
        // The flow stays open after the answer. Advancing three seconds of looper time lets the
        // delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(manager.isInStartFlow());
    }

    @Test
    public void rejectedWallpaperSwitchesTheStepOffAndTellsTheMainPage() {
        PermissionConfig.setSwitchOn(true);
        manager.startFlow(false);

        answerWallpaper(Activity.RESULT_CANCELED);

        // A refusal turns the config switch off, so the wallpaper step stays off afterwards.
        assertFalse(PermissionConfig.isSwitchOn());
        assertEquals(1, events.size());
        assertTrue(events.get(0).wallpaperRefused);
        assertFalse(manager.isInStartFlow());
    }

    @Test
    public void startRequestActionFinishesTheFlowAfterTwoSeconds() {
        PermissionConfig.setSwitchOn(true);
        manager.startFlow(true);
        // Right after invoke() the flow is still open. Advancing two seconds of looper time is
        // what marks it finished.
        new StartRequestAction(manager).invoke();
        assertTrue(manager.isInStartFlow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(manager.isFlowFinished());
    }

    @Test
    public void noYywFlowTypeFinishesWithoutAsking() {
        manager.setStartFlowType(YYWStartFlowManager.START_FLOW_TYPE.NOT_GO_YYW_FLOW);
        // With NOT_GO_YYW_FLOW the flow finishes at once and starts no activity from the page.
        manager.startFlow(true);
        assertTrue(manager.isFlowFinished());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
