/*
 * Tests the widget-side actions of the YYW module. A widget added through the YYW service has its
 * scene reported, and the provider's enable and disable calls are checked.
 * WidgetPolytechnicBroadcast handles the update and click broadcasts, with click limits from
 * ClickCacheStore. GzWidgetService's foreground start is checked too. Static state such as
 * WidgetPolytechnicActivity.needHotStartAdPage and the cached click record carries over between
 * tests, so setUp resets both.
 */
package com.syvetor.yyw;

import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.deskcomponent.AppWidgetProviderRedPocketA;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;
import com.syvetor.yyw.deskcomponent.GzWidgetService;
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicActivity;
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicBroadcast;
import com.syvetor.yyw.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YywWidgetActionsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        YywTestSupport.restartClickCache();
        app = RuntimeEnvironment.getApplication();
        // This flag is static and the hot-start path sets it, so each test starts with it cleared.
        WidgetPolytechnicActivity.needHotStartAdPage = false;
    }

    /** The next page the app started, which must be the app's own start page. */
    private void assertAppOpened() {
        // Each call takes one activity off the application's queue and compares its component with
        // the package's launch intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app is opened", started);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                started.getComponent());
    }

    @Test
    public void addingAWidgetReportsItsSceneAndHotStartsTheAdPage() {
        int events = ShadowLog.getLogsForTag("EventTracker").size();
        ComponentManager.getInstance().getYywService().addWidget(app, BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_A, "desk", false);
        // the service's own event and the scene start
        assertEquals("scene start reported", events + 2, ShadowLog.getLogsForTag("EventTracker").size());
        // The first onEnabled finds the scene "desk" waiting and reports its end, so it opens
        // nothing.
        new AppWidgetProviderRedPocketA().onEnabled(app);
        assertEquals("scene end reported", events + 3, ShadowLog.getLogsForTag("EventTracker").size());
        assertFalse("a named scene opens nothing", WidgetPolytechnicActivity.needHotStartAdPage);

        // The scene was used up by the first call, so this one takes the hot-start path. Its work
        // is posted to the main looper, which is why the looper is idled before the checks.
        new AppWidgetProviderRedPocketA().onEnabled(app);
        ShadowLooper.idleMainLooper();
        assertTrue(WidgetPolytechnicActivity.needHotStartAdPage);
        assertTrue(BaseAppWidgetProvider.hotStartHandled);
        assertAppOpened();

        // Removing the last widget adds exactly one more event.
        new AppWidgetProviderRedPocketA().onDisabled(app);
        assertEquals("widget removal reported", events + 4, ShadowLog.getLogsForTag("EventTracker").size());
    }

    public static class RefreshListener {
        final List<RefreshEvent> received = new ArrayList<>();

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            received.add(event);
        }
    }

    @Test
    public void updateActionRefreshesAndMarksTheClick() {
        RefreshListener listener = new RefreshListener();
        // Unregistering in finally keeps this listener off the shared default bus, even when
        // onReceive throws.
        EventBus.getDefault().register(listener);
        try {
            new WidgetPolytechnicBroadcast().onReceive(app, new Intent(BaseAppWidgetProvider.updateAction));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // The event arrives before post returns, because EventBus delivers on the posting thread
        // by default.
        assertEquals(1, listener.received.size());
        assertTrue(ClickCacheStore.hasClicked());
    }

    @Test
    public void clickActionChecksTheLimitsThenOpensTheAdPage() {
        // The click actions' names are hidden strings, read as "".
        for (int i = 0; i < 3; i++) {
            // Each click opens the app after the posted work runs. Three clicks within five
            // minutes reach the window lock.
            new WidgetPolytechnicBroadcast().onReceive(app, new Intent(""));
            ShadowLooper.idleMainLooper();
            assertAppOpened();
        }
        assertTrue(WidgetPolytechnicActivity.needHotStartAdPage);
        assertTrue(ClickCacheStore.getClickLimit().isTimeClickLock());

        // A click during the lock opens nothing and is not recorded, so the daily list still holds
        // the three earlier clicks.
        new WidgetPolytechnicBroadcast().onReceive(app, new Intent(""));
        ShadowLooper.idleMainLooper();
        assertNull("a click while locked opens nothing", shadowOf(app).getNextStartedActivity());
        assertEquals(3, ClickCacheStore.getClickLimit().getDailyClickList().size());
    }

    @Test
    public void serviceCannotGoForegroundWithoutItsNotificationService() {
        // The notification service's name is a hidden string, read as "": getSystemService("") answers null.
        ServiceController<GzWidgetService> controller =
                Robolectric.buildService(GzWidgetService.class, new Intent(app, GzWidgetService.class)).create();
        // create() succeeds. The null pointer appears only when the start command tries to go
        // foreground.
        assertThrows(NullPointerException.class, () -> controller.startCommand(0, 1));
    }
}
