/*
 * Exercises YYWWebInterface as the object a dsbridge DWebView exposes to the page, dispatching its
 * methods by name with a JSON argument and a CompletionHandler. The handler writes every answer
 * into calls as text with a prefix, and the container writes splash requests there too, so tests
 * wait on the list's size through await. setUp must build the activity and web view, register the
 * bridge and call onCreate with the container before any dispatch; tearDown undoes the EventBus
 * registration and calls onDestroy. Coin events reach the events list through EventBus.
 */
package com.syvetor.yyw.web;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.syvetor.basis.componentprovider.main.tab.TabCallback;
import com.syvetor.basis.componentprovider.user.UserProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class YYWWebInterfaceTest {
    /**
     * Copy-on-write lists, since the handler and the subscriber may be called from the bridge's
     * background work while the test thread reads them.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private DWebView webView;
    private YYWWebInterface bridge;

    /**
     * Each answer is recorded with its kind: "progress:" for a streamed value, "complete:" for a
     * final value, a bare "complete" for one without a value.
     */
    private final CompletionHandler<String> handler = new CompletionHandler<String>() {
        @Override
        public void complete(String retValue) {
            calls.add("complete:" + retValue);
        }

        @Override
        public void complete() {
            calls.add("complete");
        }

        @Override
        public void setProgressData(String value) {
            calls.add("progress:" + value);
        }
    };

    /** The page that hosts the web view: answers the status question, records a splash request. */
    private final SplashWebContainer container = new SplashWebContainer() {
        @Override
        public void onSplashRequest(String positionId, boolean closeOnFinish, YYWWebInterface.SplashAdCallback cb) {
            calls.add("splash:" + positionId);
        }

        @Override
        public void enableOnBackPressed(boolean enabled) {
        }

        @Override
        public void onSplashResult(TabCallback callback) {
            // getOuterPageStatus is answered through this callback, so the test expects the
            // handler to end with "complete:closed".
            callback.complete("closed");
        }
    };

    @Subscribe
    public void onCoin(UserProvider.CoinSuccessEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new DWebView(page, null);
        bridge = new YYWWebInterface();
        // Registered under the empty namespace, so the page and the tests call its methods by
        // their bare names, such as getBatteryTime.
        webView.addJavascriptObject(bridge, "");
        bridge.onCreate(webView, container);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        bridge.onDestroy(webView);
    }

    /** Waits for the bridge's background work to reach the handler. */
    private void await(int count) throws InterruptedException {
        runUntil(() -> calls.size() >= count);
    }

    @Test
    public void batteryStateIsStreamedAndTimed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A sticky broadcast is handed to a receiver registered later, so the listener added below
        // starts with level 40 of scale 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        webView.dispatch("addBatteryStateListener", "{}", handler);
        await(1);
        // The "progress:" prefix is stripped to parse the JSON that the bridge streamed.
        assertEquals(40, new JSONObject(calls.get(0).substring("progress:".length())).getInt("level"));

        // A plain broadcast reaches only receivers that are already registered, so this second
        // value shows that the listener stayed registered and the stream goes on.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 41).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        await(2);
        assertTrue(new JSONObject(calls.get(1).substring("progress:".length())).getBoolean("charging"));

        // With a null handler these calls answer synchronously, and dispatch returns
        // getBatteryTime's value; right after the reset it must be non-negative and below 1000.
        webView.dispatch("resetBatteryTime", "{}", null);
        long time = (Long) webView.dispatch("getBatteryTime", "{}", null);
        assertTrue(time >= 0 && time < 1000);
    }

    @Test
    public void pageStatusComesFromTheContainer() throws Exception {
        webView.dispatch("getOuterPageStatus", "{}", handler);
        await(1);
        assertEquals("complete:closed", calls.get(0));
    }

    @Test
    public void splashFromThePageFindsNoPositionUnderTheHiddenKey() throws Exception {
        // The page names its position; the bridge reads it under a hidden key, so nothing is shown.
        webView.dispatch("showSplashScreen", "{\"adSourceId\":\"A2\"}", handler);
        // A fixed wait rather than runUntil: nothing is expected to happen, so the test can only
        // give the background work time before checking.
        Thread.sleep(200);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void splashAskedForAsThePageGoesStillReachesItsContainer() throws Exception {
        // the position under the key the bridge reads; the page is destroyed before the queued task reads it
        JSONObject msg = new JSONObject() {
            // Runs onDestroy at the moment the bridge reads a boolean from the message and then
            // gives back the default, so the page is torn down while the request is in progress.
            @Override
            public boolean optBoolean(String name, boolean fallback) {
                bridge.onDestroy(webView);
                return fallback;
            }
        }.put("", "A2");
        // Called directly, not through dispatch, so this overriding JSONObject reaches the bridge
        // instead of one parsed from text.
        bridge.showSplashScreen(msg, handler);
        await(1);
        assertEquals("splash:A2", calls.get(0));
    }

    @Test
    public void coinSuccessIsPosted() {
        // No await: EventBus delivers to subscribers on the posting thread by default, so the
        // event is recorded before dispatch returns.
        webView.dispatch("yywCoinSuccess", "{}", null);
        assertEquals(1, events.size());
    }
}
