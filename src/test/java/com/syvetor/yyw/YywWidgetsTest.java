/*
 * Renders the YYW widgets through Robolectric's ShadowAppWidgetManager. @Config registers a
 * subclass that adds updateAppWidget by provider, which the widgets call. For the 4x1 widget and
 * the three red pocket widgets, the tests check which parts are visible in the normal,
 * window-locked and daily-locked states, and that each clickable part starts
 * WidgetPolytechnicActivity.
 */
package com.syvetor.yyw;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.deskcomponent.AppWidgetProviderRedPocketA;
import com.syvetor.yyw.deskcomponent.AppWidgetProviderRedPocketB;
import com.syvetor.yyw.deskcomponent.AppWidgetProviderRedPocketC;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = YywWidgetsTest.ProviderUpdatingWidgetManager.class)
public class YywWidgetsTest {
    /** Robolectric's widget manager lacks the update by provider that the widgets use: it updates the provider's ids. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdatingWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Every id bound to the provider gets the same views. A provider with no widgets gives
            // an empty array, so nothing is updated.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    /**
     * This is the shadow of the application's AppWidgetManager. It creates the widgets and returns
     * the views they are showing now.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        YywTestSupport.restartClickCache();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Three widget clicks reach the five-minute window lock. Idling the looper runs any redraw
     * they posted.
     */
    private void lockClicks() {
        for (int i = 0; i < 3; i++) {
            ClickCacheStore.getClickLimit().addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        }
        ShadowLooper.idleMainLooper();
    }

    private void assertClickOpensTrampoline(View view, int clickable) {
        // On a view inflated from RemoteViews, a click fires the widget's pending intent. Every
        // clickable part must lead to the same page.
        view.findViewById(clickable).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("a click opens a page", started);
        assertEquals(WidgetPolytechnicActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void recharge4x1DrawsItsButtonsAndShowsTheLimitWhenLocked() {
        // createWidget binds a new id to the provider and inflates the layout. getViewFor returns
        // the view with the provider's updates applied.
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.recharge_component_view_4x1);
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_rl).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.wechat_received_rl).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.time_limit_fl).getVisibility());
        // The code sets the button texts (hidden strings, read as "").
        assertEquals("", ((TextView) view.findViewById(R.id.wechat_pay_text_tv)).getText().toString());
        // The view is fetched again for each button, so each click starts from the widget's
        // current view.
        for (int button : new int[]{R.id.wechat_received_rl, R.id.wechat_scan_ll, R.id.big_wheel_ll, R.id.get_red_pocket_ll}) {
            assertClickOpensTrampoline(widgets.getViewFor(id), button);
        }

        // Window lock: the content goes; a refresh broadcast redraws.
        lockClicks();
        // The refresh broadcast redraws the widget from the lock state. Under the window lock both
        // the content and the daily-limit icon are hidden.
        new RechargeAppWidgetProvider4x1().onReceive(app, new Intent(RechargeAppWidgetProvider4x1.selfBroadcastAction));
        view = widgets.getViewFor(id);
        assertEquals(View.GONE, view.findViewById(R.id.content_rl).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.daily_limit_iv).getVisibility());

        // Daily lock: the content is back with the daily-limit icon.
        for (int i = 0; i < 5; i++) {
            // Five more clicks added to the three above make eight, which sets the daily lock. The
            // redraw happens when the looper is idled, without any broadcast.
            ClickCacheStore.getClickLimit().addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        }
        ShadowLooper.idleMainLooper();
        view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_rl).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.daily_limit_iv).getVisibility());
    }

    private void checkRedPocket(Class<? extends AppWidgetProvider> provider, int layout, String refreshAction) throws Exception {
        // This runs three times in one test, and each run locks the clicks. Saving an empty bean
        // between two cache resets makes the provider load an empty record from storage.
        YywTestSupport.restartClickCache();
        ClickCacheStore.save(new ClickLimitCacheBean());
        YywTestSupport.restartClickCache();
        int id = widgets.createWidget(provider, layout);
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_rl).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.limit_click_fl).getVisibility());
        assertClickOpensTrampoline(view, R.id.content_rl);

        lockClicks();
        provider.newInstance().onReceive(app, new Intent(refreshAction));
        view = widgets.getViewFor(id);
        // Naming the provider in the message shows which of the three widgets failed.
        assertEquals(provider.getSimpleName(), View.GONE, view.findViewById(R.id.content_rl).getVisibility());
        assertEquals(provider.getSimpleName(), View.VISIBLE, view.findViewById(R.id.limit_click_fl).getVisibility());
    }

    @Test
    public void redPocketWidgetsShowTheLimitOverlayWhenClicksAreLimited() throws Exception {
        // The three red pocket widgets share the same view ids and limit overlay. Each one is
        // checked with its own layout and refresh action.
        checkRedPocket(AppWidgetProviderRedPocketA.class, R.layout.recharge_component_view_red_pocket_a,
                AppWidgetProviderRedPocketA.redPocketRefreshAction);
        checkRedPocket(AppWidgetProviderRedPocketB.class, R.layout.recharge_component_view_red_pocket_b,
                AppWidgetProviderRedPocketB.redPocketRefreshAction);
        checkRedPocket(AppWidgetProviderRedPocketC.class, R.layout.recharge_component_view_red_pocket_c,
                AppWidgetProviderRedPocketC.redPocketRefreshAction);
    }
}
