/*
 * Drives the start flow through Robolectric. MainActivity starts StartFlowAdPageActivity for a
 * result; the page shows its SplashScreen for SplashScreen.SHOW_MILLIS of simulated main-looper
 * time, then finishes; the test hands the page's result code back to the launcher by hand, and the
 * launcher goes on to the wallpaper permission page. The tests check the state kept by the YYW
 * service and by RewardHelper.instance across these steps, the shortcut and main-page listener
 * that the launcher leaves behind, and that a second start page opened at once closes itself. Much
 * of this state lives in singletons that outlast a single activity.
 */
package com.syvetor.main;

import static com.syvetor.TestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.main.reward.RewardHelper;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;
import com.syvetor.yyw.utils.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @Before
    public void setUp() {
        // Before each test, runs whatever falls due on the paused main looper within five seconds
        // of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The start page as a widget's click opens it, asking for the storage permission. */
    private ActivityController<StartFlowAdPageActivity> start() {
        // The navigator starts the page on the application, not on an activity. The test takes
        // that intent from the shadow application's queue and builds the page from it, so the page
        // sees the navigator's extras. setup() takes it through create, start, resume and visible.
        ActivityNavigator.INSTANCE.navigate(true, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(StartFlowAdPageActivity.class, intent).setup();
    }

    /** The start flow the launcher starts for result. */
    private static Intent startFlowOf(Activity main) {
        // This takes the oldest start-for-result that has not been taken yet. Checking the class
        // here makes a wrong launch fail at once, not at a later step.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(StartFlowAdPageActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theLauncherRunsTheWallpaperFlowAfterTheStartFlowAndEndsIt() {
        // One "ready" is added each time the main page reports itself ready. The loop below runs
        // twice, so two entries are expected at the end.
        List<String> heard = new ArrayList<>();
        ComponentManager.getInstance().getMainProvider().setMainPageListener(() -> heard.add("ready"));
        IYYWService yyw = ComponentManager.getInstance().getYywService();
        // The flow has to reach its end whether the user grants the wallpaper page (RESULT_OK) or
        // backs out of it (RESULT_CANCELED).
        for (int answer : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Intent flow = startFlowOf(main.get());
            ActivityController<StartFlowAdPageActivity> page = Robolectric.buildActivity(StartFlowAdPageActivity.class, flow).setup();
            // Letting the splash time pass runs the page's timer, and the page then sets its
            // result and finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SHOW_MILLIS));
            // Robolectric does not pass results between activities built separately, so the page's
            // result code is handed to MainActivity here. receiveResult matches it to the launch
            // by its intent.
            shadowOf(main.get()).receiveResult(flow, shadowOf(page.get()).getResultCode(), null);
            page.destroy();
            // Once the launcher has the start flow's result, the YYW service reports that it is
            // inside its start flow, before any wallpaper answer.
            assertTrue(yyw.isInStartFlow());

            // the wallpaper page the YYW flow opened, answered by the user
            Intent asked = shadowOf(main.get()).getNextStartedActivity();
            // This is the page the YYW flow opened with a plain start. It starts its own request
            // for a result, which is answered with this round's code, and only then is the start
            // flow finished.
            Activity check = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class, asked).setup().get();
            shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivityForResult().intent, answer, null);
            assertTrue(yyw.isStartFlowFinished());
            // The launcher is destroyed before the next round, so each answer runs against a new
            // MainActivity while the singletons keep their state.
            main.destroy();
        }
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // After both rounds, the first dynamic shortcut is the one with id "uninstall".
        assertEquals("uninstall", shortcuts.getDynamicShortcuts().get(0).getId());
        assertEquals(List.of("ready", "ready"), heard);
    }

    @Test
    public void rewardHelperMovesForwardOverOneStart() throws Exception {
        // The page is opened with the launcher's own intent, so it runs as part of the start flow
        // rather than as a widget's launch.
        Intent flow = startFlowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Only create() runs here, so the state can be read between the lifecycle steps: CREATED
        // after onCreate, SPLASH_SHOWN once the page is visible, and FINISHED once the splash time
        // has passed.
        ActivityController<StartFlowAdPageActivity> page = Robolectric.buildActivity(StartFlowAdPageActivity.class, flow).create();
        assertEquals(RewardHelper.StartState.CREATED, field(RewardHelper.instance, "state"));
        page.start().resume().visible();
        assertEquals(RewardHelper.StartState.SPLASH_SHOWN, field(RewardHelper.instance, "state"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SHOW_MILLIS));
        assertEquals(RewardHelper.StartState.FINISHED, field(RewardHelper.instance, "state"));
        // a start page created later does not take the finished start back
        ActivityController<StartFlowAdPageActivity> later = Robolectric.buildActivity(StartFlowAdPageActivity.class, flow).setup();
        // The second page's onCreate leaves FINISHED as it is instead of setting CREATED again.
        assertEquals(RewardHelper.StartState.FINISHED, field(RewardHelper.instance, "state"));
        later.destroy();
        page.destroy();
    }

    @Test
    public void aWidgetsRequestEndsOkWithoutTheStorageDialogOrAWidget() {
        // The page is opened as a widget's click opens it, and setup() has already run its whole
        // start.
        ActivityController<StartFlowAdPageActivity> controller = start();
        StartFlowAdPageActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.view_splash) instanceof SplashScreen);
        // The page reads both extras under hidden names: it finds neither the storage request nor a widget to add.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SHOW_MILLIS));
        // Once the splash time is over, the page finishes by itself with RESULT_OK. No permission
        // request or widget step holds it back.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        controller.destroy();
    }

    @Test
    public void relaunchWithinOneSecondClosesAtOnce() {
        ActivityController<StartFlowAdPageActivity> first = start();
        // The second start() below runs with no simulated time passing, so it falls inside the
        // one-second window of the first page, which is still open.
        assertFalse(first.get().isFinishing());
        ActivityController<StartFlowAdPageActivity> second = start();
        assertTrue(second.get().isFinishing());
        first.destroy();
    }
}
