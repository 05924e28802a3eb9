/*
 * Drives the gzsyh SDK through the service that ComponentManager hands out. It covers the SDK
 * start, the user identity, reward and banner ads, the permission request and a full-screen ad
 * page. Each test acts as an app would, then uses runUntil to pump work until the listeners hold
 * the expected events. JUnit builds a new test instance per test, so the listener field starts
 * empty each time. Show counts and identity live in the SDK's shared state, so each test uses its
 * own position ids.
 */
package com.syvetor.gzsyhsdk.core;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.bytedance.applog.AppLog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.IdentityInfo;
import com.syvetor.basis.componentprovider.syh.bean.InitCallback;
import com.syvetor.basis.componentprovider.syh.callback.ResultCallback;
import com.syvetor.basis.config.ServerConfig;
import com.syvetor.gzsyhsdk.AdTestSupport.RecordingListener;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.a.style.CPOnSPage;
import com.syvetor.gzsyhsdk.ad.AdStateManager;
import com.syvetor.gzsyhsdk.adsource.manager.AdSourceManager;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GZSyhServiceTest {
    /**
     * Used by the banner and full-screen tests; the reward test records into its own listener so
     * the two ads' events stay apart.
     */
    private final RecordingListener listener = new RecordingListener();

    @Test
    public void initSdkStartsTheAdSourcesWithTheShippedAppIdOnce() {
        // A new manager, as at a new start of the app; the app sets no ocean app id.
        Application app = RuntimeEnvironment.getApplication();
        GZSyhManager manager = new GZSyhManager();
        manager.initSdk(app, new InitCallback() { });
        // The second call checks that init does not run twice: the log assertion below expects
        // exactly one sdk_init entry.
        manager.initSdk(app, new InitCallback() { });

        // With no app id set by the app, ServerConfig must hold the id from the SDK's own string
        // resource.
        assertEquals(app.getString(R.string.gz_syh_app_id), ServerConfig.getAppId());
        // The loaded TO_BID source and the ready ad state show that initSdk went through to the ad
        // sources.
        assertTrue(AdSourceManager.getInstance().getSource(GZSourceType.TO_BID).isLoaded());
        assertTrue(AdStateManager.getInstance().isDataReady());
        // Without an ocean app id AppLog is not started: the SDK's start is reported as failed (2), once. (AppLog's
        // device id is kept for the whole run, so an earlier test's start may have set it: it is not checked here.)
        assertEquals(List.of("sdk_init {\"code\":2}"), ShadowLog.getLogsForTag("GZSyhEvent").stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith("sdk_init")).collect(Collectors.toList()));
    }

    @Test
    public void serviceReachesTheManager() throws Exception {
        // Going through ComponentManager checks the wiring from the component interface down to
        // the manager, not the manager alone.
        IGZSyhService service = ComponentManager.getInstance().getGzSyhService();
        service.setUserId("user-1");
        service.setUserTag("tag-1");
        // getCacheInfo reads back what the two setters stored through the same service.
        IdentityInfo info = service.getCacheInfo();
        assertEquals("user-1", info.userId);
        assertEquals("tag-1", info.tag);
        // A position id that was never shown yields 0 rather than an error.
        assertEquals(0, service.getShowCount("never-shown"));
    }

    @Test
    public void rewardAdAndBannerLoadAndShowAndAreCounted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGZSyhService service = ComponentManager.getInstance().getGzSyhService();
        AdRequest request = new AdRequest();
        request.setContext(activity);
        request.setPositionId("service-reward");
        RecordingListener rewardListener = new RecordingListener();
        // The reward ad is created from an AdRequest, while the banner call below takes its
        // container and position id directly.
        AdProvider reward = service.createRewardAd(request, rewardListener);
        FrameLayout container = new FrameLayout(activity);
        AdProvider banner = service.showBannerAd(activity, "service-banner", container, listener);

        // Both loads start before any wait, so they run side by side; runUntil below waits for
        // both to report.
        reward.load();
        banner.load();
        runUntil(() -> rewardListener.events.contains("loaded") && listener.events.contains("loaded"));
        reward.show(activity);
        banner.show(activity);
        // The banner's show is seen as one child added to its container, and the reward's show
        // only through its listener.
        runUntil(() -> container.getChildCount() == 1 && rewardListener.events.contains("showed"));
        // The shared listener saw only banner events, so it must hold exactly loaded then showed,
        // with no repeats.
        assertEquals(List.of("loaded", "showed"), listener.events);
        // Each show is counted once under its own position id.
        assertEquals(1, service.getShowCount("service-reward"));
        assertEquals(1, service.getShowCount("service-banner"));
    }

    @Test
    public void permissionRequestIsAnsweredAfterTheUserAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // The request starts an activity for a result, so neither callback may fire until that
        // result comes back.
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
        // Nothing is answered synchronously.
        assertTrue(answers.isEmpty());

        // Builds the result the platform's permission request returns: parallel arrays of
        // permission names and grant results.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{"android.permission.READ_PHONE_STATE"})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        // peekNextStartedActivity yields the intent the SDK started, so the answer is delivered to
        // that same request; a granted result leads to onSuccess.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), Activity.RESULT_OK, answer);
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void fullScreenAdFromACallersParamsFindsNoPositionAndItsPageCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGZSyhService service = ComponentManager.getInstance().getGzSyhService();
        // The params' names are hidden strings: the app finds no position in what a caller sends.
        JSONObject params = new JSONObject().put("positionId", "full-1").put("widthRatio", 0.8).put("heightRatio", 0.6);
        // No explicit load call is made: the failure arrives from creation alone.
        AdProvider ad = service.createFullScreenAd(activity, params, listener);
        runUntil(() -> listener.events.contains("failed"));

        // Showing the failed ad still starts the full-screen page.
        service.showFullScreenPage(activity, params, ad);
        // Robolectric only records started activities, so the page is built here from the intent
        // the service started.
        CPOnSPage page = Robolectric.buildActivity(CPOnSPage.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // With no ad to show, the page finishes itself.
        runUntil(page::isFinishing);
        // The show failure follows the load failure, in that order, with nothing else reported.
        assertEquals(List.of("failed", "showFailed"), listener.events);
    }
}
