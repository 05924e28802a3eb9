package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.basis.utils.EventTracker;
import com.syvetor.yyw.deskcomponent.WidgetManager;
import com.syvetor.main.reward.RewardHelper;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;

import org.json.JSONObject;
import org.junit.After;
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
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ComponentManager.factory.getProvider().setFallbackService(new IYYWService() {
            public void init(Context context) {
            }

            public void showAddWidgetGuide() {
                calls.add("guide");
            }

            public void addWidgetDirectly() {
                calls.add("direct");
            }

            public void track(JSONObject event) {
                calls.add("track");
            }
        });
    }

    @After
    public void tearDown() {
        ComponentManager.factory.getProvider().setFallbackService(new com.syvetor.basis.componentprovider.yyw.YYWEmptyService());
    }

    /** The permission results the YYW service has tracked. */
    private static long permissionEvents() {
        return EventTracker.recentEvents().stream().filter(e -> e.properties != null && e.properties.has("permission_granted")).count();
    }

    private ActivityController<StartFlowAdPageActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartFlowAdPageActivity.class)
                .putExtra("", true);
        return Robolectric.buildActivity(StartFlowAdPageActivity.class, intent).setup();
    }

    /** The start flow the launcher starts for result. */
    private static Intent startFlowOf(Activity main) {
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(StartFlowAdPageActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theLauncherRunsTheWallpaperFlowAfterTheStartFlowAndEndsIt() {
        List<String> heard = new ArrayList<>();
        ComponentManager.getInstance().getMainProvider().setMainPageListener(() -> heard.add("ready"));
        IYYWService yyw = ComponentManager.getInstance().getYywService();
        for (int answer : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Intent flow = startFlowOf(main.get());
            ActivityController<StartFlowAdPageActivity> page = Robolectric.buildActivity(StartFlowAdPageActivity.class, flow).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SHOW_MILLIS));
            shadowOf(main.get()).receiveResult(flow, shadowOf(page.get()).getResultCode(), null);
            page.destroy();
            assertTrue(yyw.isInStartFlow());

            // the wallpaper page the YYW flow opened, answered by the user
            Intent asked = shadowOf(main.get()).getNextStartedActivity();
            Activity check = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class, asked).setup().get();
            shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivityForResult().intent, answer, null);
            assertTrue(yyw.isStartFlowFinished());
            main.destroy();
        }
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        assertEquals("uninstall", shortcuts.getDynamicShortcuts().get(0).getId());
        assertEquals(List.of("ready", "ready"), heard);
    }

    @Test
    public void rewardHelperMovesForwardOverOneStart() {
        Intent flow = startFlowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        ActivityController<StartFlowAdPageActivity> page = Robolectric.buildActivity(StartFlowAdPageActivity.class, flow).create();
        assertEquals(RewardHelper.StartState.CREATED, RewardHelper.instance.getState());
        page.start().resume().visible();
        assertEquals(RewardHelper.StartState.SPLASH_SHOWN, RewardHelper.instance.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SHOW_MILLIS));
        assertEquals(RewardHelper.StartState.FINISHED, RewardHelper.instance.getState());
        // a start page created later does not take the finished start back
        ActivityController<StartFlowAdPageActivity> later = Robolectric.buildActivity(StartFlowAdPageActivity.class, flow).setup();
        assertEquals(RewardHelper.StartState.FINISHED, RewardHelper.instance.getState());
        later.destroy();
        page.destroy();
    }

    @Test
    public void splashCompleteShowsGuideOnlineAndReturnsOk() {
        int guides = WidgetManager.INSTANCE.getGuideScenes().size();
        ActivityController<StartFlowAdPageActivity> controller = start();
        StartFlowAdPageActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.view_splash) instanceof SplashScreen);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SHOW_MILLIS));

        // The YYW module is in the build: its service shows the guide, not the fallback.
        assertEquals(guides + 1, WidgetManager.INSTANCE.getGuideScenes().size());
        assertFalse(calls.contains("guide"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        controller.destroy();
    }

    @Test
    public void offlineAddsWidgetDirectly() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int guides = WidgetManager.INSTANCE.getGuideScenes().size();
        ActivityController<StartFlowAdPageActivity> controller = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SHOW_MILLIS));
        // The YYW service adds the widget directly: no guide
        assertEquals(guides, WidgetManager.INSTANCE.getGuideScenes().size());
        assertFalse(calls.contains("direct"));
        controller.destroy();
    }

    @Test
    public void relaunchWithinOneSecondClosesAtOnce() {
        ActivityController<StartFlowAdPageActivity> first = start();
        assertFalse(first.get().isFinishing());
        ActivityController<StartFlowAdPageActivity> second = start();
        assertTrue(second.get().isFinishing());
        first.destroy();
    }

    @Test
    public void storagePermissionDialogAndResultAreTracked() {
        long before = permissionEvents();
        ActivityController<StartFlowAdPageActivity> controller = start();
        // The same hidden key ("") carries both extras: the storage request runs too. The YYW service tracks.
        assertEquals(before + 1, permissionEvents());
        controller.get().onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(before + 2, permissionEvents());
        controller.destroy();
    }
}
