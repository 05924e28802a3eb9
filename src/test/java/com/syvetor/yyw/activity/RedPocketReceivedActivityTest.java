package com.syvetor.yyw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.main.tab.TabCallback;
import com.syvetor.basis.utils.KvStore;
import com.syvetor.yyw.R;
import com.syvetor.yyw.redpocket.RedPocketLoader;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;
import com.syvetor.yyw.web.SplashWebContainer;
import com.syvetor.yyw.web.YYWQuanWebView;
import com.syvetor.yyw.web.YYWWebInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class RedPocketReceivedActivityTest {
    private static final String PAGE_URL = "http://127.0.0.1/red-pocket";
    private final List<String> answers = new ArrayList<>();

    private final TabCallback statusHandler = new TabCallback() {
        @Override
        public void complete(String retValue) {
            answers.add(retValue);
        }

        @Override
        public void setProgressData(String value) {
        }

        @Override
        public void complete() {
        }
    };

    @Before
    public void setUp() {
        ActivityUtils.getActivityList();
        KvStore.getInstance().getStore("yyw_red_pocket").encode("page_url", PAGE_URL);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String loadedUrl(RedPocketReceivedActivity page) {
        YYWQuanWebView view = page.findViewById(R.id.quan_web_view);
        return shadowOf(view.getWebView()).getLastLoadedUrl();
    }

    private static SplashWebContainer container(RedPocketReceivedActivity page) throws Exception {
        YYWQuanWebView view = page.findViewById(R.id.quan_web_view);
        return (SplashWebContainer) field(view.getWebInterface(), YYWWebInterface.class, "mInjectJSContainer");
    }

    /** The listener the page gave the loader it keeps in the named field. */
    private static AdListenerAdapter listener(RedPocketReceivedActivity page, String loaderField) throws Exception {
        RedPocketLoader loader = (RedPocketLoader) field(page, RedPocketReceivedActivity.class, loaderField);
        return ((com.syvetor.basis.componentprovider.syh.bean.AdRequest)
                field(loader, RedPocketLoader.class, "request")).getListener();
    }

    @Test
    public void withoutSplashThePageOpensAtOnceWithItsSourceAndSaysTheSplashIsClosed() throws Exception {
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("");
        RedPocketReceivedActivity.Companion.buildTarget().withString("from", "desk").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RedPocketReceivedActivity page = Robolectric.buildActivity(RedPocketReceivedActivity.class, started).setup().get();
        assertEquals(PAGE_URL + "desk", loadedUrl(page));
        container(page).onSplashResult(statusHandler);
        assertEquals(1, answers.size());
    }

    @Test
    public void theA1SplashComesFirstThenBackGoesToThePage() throws Exception {
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("A1");
        RedPocketReceivedActivity page = Robolectric.buildActivity(RedPocketReceivedActivity.class).setup().get();
        // the ad layer has no ad for the position and answers at once: the test takes its place, the A1 is loading
        page.setA1SplashScreenInVisible(false);
        page.setLoadingA(true);
        container(page).onSplashResult(statusHandler);
        assertTrue(answers.isEmpty());
        page.onBackPressed();
        assertFalse(page.isFinishing());

        listener(page, "mYYWA").onAdLoaded();
        ShadowLooper.idleMainLooper();
        assertEquals(PAGE_URL, loadedUrl(page));
        assertEquals(View.GONE, page.findViewById(R.id.red_pocket_root).getVisibility());

        container(page).enableOnBackPressed(true);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.checkCompletionHandler();
        assertEquals(1, answers.size());
    }

    @Test
    public void thePagesA2SplashRequestIsLoadedAndReported() throws Exception {
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("");
        RedPocketReceivedActivity page = Robolectric.buildActivity(RedPocketReceivedActivity.class).setup().get();
        List<String> progress = new ArrayList<>();
        YYWQuanWebView view = page.findViewById(R.id.quan_web_view);
        YYWWebInterface.SplashAdCallback callback = view.getWebInterface().new SplashAdCallback("A2",
                new CompletionHandler<String>() {
                    @Override
                    public void complete(String retValue) {
                    }

                    @Override
                    public void complete() {
                    }

                    @Override
                    public void setProgressData(String value) {
                        progress.add(value);
                    }
                });
        container(page).onSplashRequest("A2", false, callback);
        listener(page, "mYYWA2").onAdLoaded();
        assertTrue(page.getYYWA2Loaded());
        assertEquals(1, progress.size());
        assertFalse(page.isFinishing());
    }
}
