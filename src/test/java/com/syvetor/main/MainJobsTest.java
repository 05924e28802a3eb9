package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.llLi1L11_2;
import com.sun.net.httpserver.HttpServer;
import com.syvetor.basis.net.DebugHostConfig;
import com.syvetor.main.debug.DebugLauncher;
import com.syvetor.main.net.EncodedPostClient;
import com.syvetor.main.reward.RewardFrequency;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private HttpServer server;
    private final AtomicReference<String> seenBody = new AtomicReference<>();
    private volatile long answerDelay;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                seenBody.set(exchange.getRequestMethod() + " " + body.toString(StandardCharsets.UTF_8));
                Thread.sleep(answerDelay);
            } catch (InterruptedException ignored) {
            }
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        DebugHostConfig.getInstance().setHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(AtomicReference<?> result, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void encodedPostReachesServerAndAnswerReachesListener() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        EncodedPostClient.getInstance().postJson(new JSONObject().put("steps", 10), answer::set, error -> { });
        waitFor(answer, 10000);
        assertNotNull(answer.get());
        assertEquals(0, answer.get().getInt("code"));
        assertTrue(seenBody.get().startsWith("POST {"));
    }

    @Test
    public void encodedPostTimeoutReachesErrorListener() throws Exception {
        answerDelay = 8000;
        AtomicReference<VolleyError> error = new AtomicReference<>();
        EncodedPostClient.getInstance().postJsonWithTimeout(new JSONObject(), response -> { }, error::set);
        waitFor(error, 12000);
        assertTrue(error.get() instanceof TimeoutError);
    }

    @Test
    public void rewardRulesApplyByDayAndUse() {
        // The rule keys of the store are hidden strings (""): with no rule stored no reward is allowed.
        assertFalse(RewardFrequency.consumeChance(true));
        // first day (1), first use of the day (1)
        assertTrue(RewardFrequency.isEligible(1, 1, 1, 1));
        assertFalse(RewardFrequency.isEligible(1, 1, 2, 1));
        // not the first day (0), any use (2)
        assertTrue(RewardFrequency.isEligible(0, 2, 3, 5));
        assertFalse(RewardFrequency.isEligible(0, 2, 1, 5));
        // any day (2), not the first use (0)
        assertTrue(RewardFrequency.isEligible(2, 0, 1, 2));
        assertFalse(RewardFrequency.isEligible(2, 0, 4, 1));
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void debugToolOpensWhenPermittedAndTellsWhenRefused() {
        llLi1L11_2.L1ill();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DebugLauncher.showDebugTool(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.shownToastCount() > 0);

        // The permission's name is a hidden string (""): granting that opens the panel.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        DebugLauncher.showDebugTool(activity);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertTrue(showsText(panel.getWindow().getDecorView(), "App information"));
        // InformationEdit's edit rows, each with its OK button
        assertTrue(showsText(panel.getWindow().getDecorView(), "OK"));
    }
}
