package com.syvetor.main;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syvetor.basis.LocalServer;
import com.syvetor.main.debug.DebugLauncher;
import com.syvetor.main.net.EncodedPostClient;
import com.syvetor.main.reward.RewardFrequency;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Test
    public void encodedPostReachesServerAndAnswerReachesListener() throws Exception {
        try (LocalServer server = new LocalServer()) {
            AtomicReference<JSONObject> answer = new AtomicReference<>();
            EncodedPostClient.getInstance().postJson(new JSONObject().put("steps", 10), answer::set, error -> { });
            runUntil(() -> answer.get() != null);
            // The server's answer reaches the listener as a JSON object with no keys.
            assertEquals(0, answer.get().length());
            // The request body was sent as JSON text.
            assertTrue(server.bodies.get(0).startsWith("{"));
        }
    }

    @Test
    public void encodedPostTimeoutReachesErrorListener() throws Exception {
        // A host that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The client takes its host from this property, so it is set before the request and
            // cleared in finally for later tests.
            System.setProperty("app.host", "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/");
            AtomicReference<VolleyError> error = new AtomicReference<>();
            EncodedPostClient.getInstance().postJsonWithTimeout(new JSONObject(), response -> { }, error::set);
            runUntil(() -> error.get() != null, 12000, 0);
            // The error listener gets a Volley TimeoutError, not another error type.
            assertTrue(error.get() instanceof TimeoutError);
        } finally {
            System.clearProperty("app.host");
        }
    }

    @Test
    public void rewardRulesApplyByDayAndUse() {
        // The rule keys of the store are hidden strings (""): with no rule stored no reward is allowed.
        assertFalse(RewardFrequency.consumeChance(true));
        // first day (1), first use of the day (1)
        assertTrue(RewardFrequency.isEligible(1, 1, 1, 1));
        // Each rule pair is checked once passing and once failing, changing only the last two
        // arguments.
        assertFalse(RewardFrequency.isEligible(1, 1, 2, 1));
        // not the first day (0), any use (2)
        assertTrue(RewardFrequency.isEligible(0, 2, 3, 5));
        assertFalse(RewardFrequency.isEligible(0, 2, 1, 5));
        // any day (2), not the first use (0)
        assertTrue(RewardFrequency.isEligible(2, 0, 1, 2));
        assertFalse(RewardFrequency.isEligible(2, 0, 4, 1));
    }

    @Test
    public void debugToolOpensItsPanelOverTheActivity() {
        // The permission it asks for is a hidden string (""), which the manifest does not declare: utilcode asks the
        // system for nothing and answers granted (with nothing granted) as well as denied (for that one).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DebugLauncher.showDebugTool(activity);
        Dialog panel = ShadowDialog.getLatestDialog();
        // The panel is shown synchronously, so no looper idling is needed before the check.
        assertTrue(panel.isShowing());
    }
}
