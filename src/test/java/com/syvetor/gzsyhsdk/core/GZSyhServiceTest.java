package com.syvetor.gzsyhsdk.core;

import static com.syvetor.gzsyhsdk.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.applog.AppLog;
import com.syvetor.basis.appconfig.AppConfigManager;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.IdentityInfo;
import com.syvetor.basis.componentprovider.syh.bean.InitCallback;
import com.syvetor.basis.componentprovider.syh.callback.ResultCallback;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GZSyhServiceTest {
    private final RecordingListener listener = new RecordingListener();

    @Test
    public void initSdkCachesIdsAndStartsTheAdSourcesOnce() {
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

        service.setUserId("user-1");
        service.setUserTag("tag-1");
        IdentityInfo info = service.getCacheInfo();
        assertEquals("user-1", info.userId);
        assertEquals("tag-1", info.tag);
        assertEquals(0, service.getShowCount("never-shown"));
        assertEquals(4, service.createDebugModel().getItems().size());
    }

    @Test
    public void rewardAdAndBannerLoadAndShowAndAreCounted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGZSyhService service = ComponentManager.getInstance().getGzSyhService();
        AdRequest request = new AdRequest();
        request.setContext(activity);
        request.setPositionId("service-reward");
        RecordingListener rewardListener = new RecordingListener();
        AdProvider reward = service.createRewardAd(request, rewardListener);
        FrameLayout container = new FrameLayout(activity);
        AdProvider banner = service.showBannerAd(activity, "service-banner", container, listener);

        reward.load();
        banner.load();
        waitFor(() -> rewardListener.events.contains("loaded") && listener.events.contains("loaded"));
        reward.show(activity);
        banner.show(activity);
        waitFor(() -> container.getChildCount() == 1 && rewardListener.events.contains("showed"));
        assertEquals(List.of("loaded", "showed"), listener.events);
        assertEquals(1, service.getShowCount("service-reward"));
        assertEquals(1, service.getShowCount("service-banner"));
    }

    @Test
    public void permissionRequestIsAnsweredAfterTheUserAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ComponentManager.getInstance().getGzSyhService().requestPermissions(activity, new ResultCallback() {
            @Override
            public void onSuccess() {
                answers.add("granted");
            }

            @Override
            public void onFailed(int code) {
                answers.add("failed");
            }
        });
        assertTrue(answers.isEmpty());

        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{"android.permission.READ_PHONE_STATE"})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), Activity.RESULT_OK, answer);
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void fullScreenPageShowsThePreloadedAdAndClosesWithIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGZSyhService service = ComponentManager.getInstance().getGzSyhService();
        AdProvider ad = CPOnSPage.Companion.createPage(activity, "full-1", 480, 800, listener);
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
