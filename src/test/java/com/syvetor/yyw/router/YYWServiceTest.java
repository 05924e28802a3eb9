/*
 * Robolectric tests of the module's IYYWService as returned by ComponentManager, covering app
 * start, hot-start splash skipping, the widget launch gate, widget pin requests, and the
 * permission and auto-start calls. setUp resets the shared state these read: it finishes any start
 * flow, disables GzWidgetService and sets the last launch time to 0 so the launch gate starts
 * open. nextService() pops the next started-service Intent from the application's shadow. Each
 * call consumes one entry, so a null result means no further service was started.
 */
package com.syvetor.yyw.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.yyw.activity.YYWTransparentActivity;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;
import com.syvetor.yyw.deskcomponent.GzWidgetService;
import com.syvetor.yyw.manger.YYWStartFlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YYWServiceTest {
    private Application app;
    private IYYWService service;
    private Activity page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = ComponentManager.getInstance().getYywService();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        YYWStartFlowManager.getInstance().finishFlow();
        GzWidgetService.Companion.setEnabled(false);
        ClickCacheStore.setLastLaunchTime(0L);
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void theServiceStartsTheModule() {
        service.onAppInit();
        service.onMainActivityCreated(page);
        // After the init and main-activity-created calls, the flow manager is not left waiting.
        assertFalse(YYWStartFlowManager.getInstance().isWaiting());
    }

    @Test
    public void hotStartSkipsTheSplashAndOpensNothingWhileTheStartFlowRuns() {
        YYWStartFlowManager.getInstance().startFlow(true);
        // While a start flow runs, coming to the foreground starts no service and the hot splash
        // is skipped.
        service.onAppForeground(page);
        assertNull(nextService());
        assertTrue(service.shouldSkipHotSplash());
        // The flow is finished here as well as in setUp, so it is not left running after this
        // test.
        YYWStartFlowManager.getInstance().finishFlow();
    }

    @Test
    public void hotSplashIsSkippedOverTheModulesOwnPages() {
        assertFalse(service.shouldSkipHotSplash());
        // Just building the module's transparent activity makes shouldSkipHotSplash true.
        Robolectric.buildActivity(YYWTransparentActivity.class).setup();
        assertTrue(service.shouldSkipHotSplash());
    }

    @Test
    public void launchWidgetKeepsTwoMinutesBetweenLaunches() {
        // A launch 60 s ago is within the two-minute window, so it is refused and no service
        // starts.
        ClickCacheStore.setLastLaunchTime(System.currentTimeMillis() - 60_000L);
        assertFalse(service.launchWidget());
        assertNull(nextService());

        // A launch 121 s ago gives 121 000 ms, which is more than 120 000 ms, so the launch goes
        // ahead and starts a service. The immediate retry is then refused, because a new window
        // has begun.
        ClickCacheStore.setLastLaunchTime(System.currentTimeMillis() - 121_000L);
        assertTrue(service.launchWidgetWithMode(false));
        assertNotNull(nextService());
        assertFalse(service.launchWidget());
    }

    @Test
    public void widgetRequestsGoToTheLauncher() {
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(false);
        // When pinning is unsupported, the request returns false even with a null activity.
        assertFalse(service.requestPinWidget(null, BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1, false));
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        assertTrue(service.requestPinWidget(page, BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_A, false));
        // The return value of addWidget is not checked; the test only requires that the call
        // completes.
        service.addWidget(null, BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1, "scene", false);
    }

    @Test
    public void permissionAndAutoStartCalls() {
        service.checkAutoStart();
        assertTrue(service.isAutoStartEnabled());

        List<Boolean> answers = new ArrayList<>();
        service.requestPermissionWithCallback(true, new Callback<Boolean>() {
            @Override
            public void onResult(Boolean granted) {
                answers.add(granted);
            }
        });
        // The callback is answered synchronously with false, and the permission requested from the
        // page is POST_NOTIFICATIONS.
        assertEquals(List.of(false), answers);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }
}
