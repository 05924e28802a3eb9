package com.syvetor.gzsyhsdk.core;

import static com.syvetor.gzsyhsdk.AdTestSupport.configurePosition;
import static com.syvetor.gzsyhsdk.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.applog.AppLog;
import com.syvetor.basis.appconfig.AppConfigManager;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.InitCallback;
import com.syvetor.basis.config.AlarmScheduler;
import com.syvetor.gzsyhsdk.AdTestSupport.RecordingListener;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.a.style.CPOnSPage;
import com.syvetor.gzsyhsdk.ad.AdStateManager;
import com.syvetor.gzsyhsdk.adsource.manager.AdSourceManager;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.gzsyhsdk.router.GZSyhProviderService;
import com.syvetor.hhbt.sdk.TBSyveTorAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GZSyhServiceTest {
    private final RecordingListener listener = new RecordingListener();

    @Test
    public void initSdkCachesIdsAndStartsTheAdSourcesOnce() {
        AlarmScheduler.setAppId("test-app");
        AppConfigManager.getInstance().setOceanAppId("ocean-app");
        GZSyhManager manager = new GZSyhManager();
        manager.initSdk(RuntimeEnvironment.getApplication(), new InitCallback() { });
        int starts = TBSyveTorAd.sharedAds().getStartCount();
        SdkState state = manager.getState();
        manager.initSdk(RuntimeEnvironment.getApplication(), new InitCallback() { });

        assertFalse(AppLog.getDid().isEmpty());
        assertEquals(AppLog.getDid(), manager.getCachedDid());
        assertTrue(AdSourceManager.getInstance().getSource(GZSourceType.TO_BID).isLoaded());
        assertTrue(AdStateManager.getInstance().isDataReady());
        assertEquals(starts, TBSyveTorAd.sharedAds().getStartCount());
        assertSame(state, manager.getState());
    }

    @Test
    public void serviceIsTheRoutedProviderAndReachesTheManager() throws Exception {
        IGZSyhService service = ComponentManager.getInstance().getGzSyhService();
        assertTrue(service instanceof GZSyhProviderService);

        service.setUserTag("tag-1");
        assertEquals("tag-1", AdStateManager.getInstance().getUserTag());
        assertEquals(0, service.getShowCount("never-shown"));
        assertEquals(4, service.createDebugModel().getItems().size());
    }

    @Test
    public void showBannerAdPutsTheBannerInTheContainer() throws Exception {
        configurePosition("banner-1", AInfoAdSourceType.BANNER, "placement-banner");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdProvider banner = ComponentManager.getInstance().getGzSyhService()
                .showBannerAd(activity, "banner-1", container, listener);

        banner.load();
        waitFor(() -> listener.events.contains("loaded"));
        banner.show(activity);
        waitFor(() -> container.getChildCount() == 1);
        assertEquals(List.of("loaded", "showed"), listener.events);
    }

    @Test
    public void fullScreenPageShowsThePreloadedAdAndClosesWithIt() throws Exception {
        configurePosition("full-1", AInfoAdSourceType.INTERACTION, "placement-full");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGZSyhService service = ComponentManager.getInstance().getGzSyhService();
        JSONObject params = new JSONObject().put("", "full-1");
        AdProvider ad = service.createFullScreenAd(activity, params, listener);
        waitFor(() -> listener.events.contains("loaded"));

        service.showFullScreenPage(activity, new JSONObject(), ad);
        Intent started = shadowOf(activity).getNextStartedActivity();
        CPOnSPage page = Robolectric.buildActivity(CPOnSPage.class, started).setup().get();
        ViewGroup container = page.findViewById(R.id.fl_container);
        waitFor(() -> container.getChildCount() == 1);

        page.onBackPressed();
        assertFalse(page.isFinishing());
        View adView = container.getChildAt(0);
        ((ViewGroup) adView).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        assertEquals(List.of("loaded", "showed", "closed"), listener.events);
        assertNotNull(ad.getRequest().getListener());
    }
}
