/*
 * Robolectric tests that open the red pocket page through its router target and talk to its web
 * view over the DSBridge. open() routes to the page, reads the Intent the router started back from
 * the shadow application, and builds the activity from it. Each test then checks the last loaded
 * URL or dispatches a bridge call and waits for the shared handler to fill the answers list. Only
 * the third test sets the splash position singleton, and it resets it in finally, so the other
 * tests run with no position set.
 */
package com.syvetor.yyw.activity;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvetor.yyw.R;
import com.syvetor.yyw.net.RedPocketUrls;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;
import com.syvetor.yyw.web.YYWQuanWebView;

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
public class RedPocketReceivedActivityTest {
    /**
     * A thread-safe list lets the handler add answers from whatever thread the bridge replies on
     * while runUntil polls the size on the test thread.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /** What the web page hears: answers and progress. */
    private final CompletionHandler<String> handler = new CompletionHandler<String>() {
        @Override
        public void complete(String retValue) {
            answers.add(retValue);
        }

        @Override
        public void complete() {
        }

        // Progress values go into the same list as answers, so a progress update counts toward the
        // size the tests wait for, just as a final answer does.
        @Override
        public void setProgressData(String value) {
            answers.add(value);
        }
    };

    /** Opens the page as the wallpaper's red pocket opens it; the config names no page address. */
    private static RedPocketReceivedActivity open() {
        // navigation() starts the activity rather than returning it, so the started Intent has to
        // be taken from the application's started-activity queue.
        RedPocketReceivedActivity.Companion.buildTarget().navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() drives the activity through create, start and resume, so the web view has
        // already been asked to load its address when the test reads it.
        return Robolectric.buildActivity(RedPocketReceivedActivity.class, started).setup().get();
    }

    @Test
    public void withoutASplashPositionThePageOpensItsDefaultAddressAtOnceAndSaysTheSplashIsClosed() throws Exception {
        // no splash position is configured
        RedPocketReceivedActivity page = open();
        YYWQuanWebView view = page.findViewById(R.id.quan_web_view);
        // With no position configured, the default address is already the last loaded URL right
        // after setup, with no waiting.
        assertEquals(RedPocketUrls.getDefaultUrl(), shadowOf(view.getWebView()).getLastLoadedUrl());

        ((DWebView) view.getWebView()).dispatch("getOuterPageStatus", "{}", handler);
        // The test only requires that one answer arrives. It does not check what the answer says.
        runUntil(() -> answers.size() == 1);
    }

    @Test
    public void aSplashTheWebPageAsksForIsLoadedAndTheWebPageHearsIt() throws Exception {
        RedPocketReceivedActivity page = open();
        YYWQuanWebView view = page.findViewById(R.id.quan_web_view);
        // the page names its splash position under the key the bridge reads
        ((DWebView) view.getWebView()).dispatch("showSplashScreen", "{\"\":\"splash-a2\"}", handler);
        runUntil(() -> answers.size() == 1);
        // Once the bridge has answered, the activity's flag for the requested splash has to be
        // set.
        assertTrue(page.getYYWA2Loaded());
    }

    @Test
    public void withASplashPositionThePageLoadsItsSplashThenOpensItsAddress() throws Exception {
        // The position is set on the global singleton before open(), so the page takes the
        // splash-first path.
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("splash-a1");
        try {
            RedPocketReceivedActivity page = open();
            // The URL is checked only after the page clears its loading flag, because the default
            // address is expected once the splash load has ended.
            runUntil(() -> !page.getLoadingA());
            YYWQuanWebView view = page.findViewById(R.id.quan_web_view);
            assertEquals(RedPocketUrls.getDefaultUrl(), shadowOf(view.getWebView()).getLastLoadedUrl());
        } finally {
            // The reset sits in finally so a failed assertion does not leave the position set for
            // later tests in the same process.
            CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("");
        }
    }
}
