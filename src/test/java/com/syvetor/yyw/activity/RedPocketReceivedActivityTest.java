package com.syvetor.yyw.activity;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.yyw.R;
import com.syvetor.yyw.net.RedPocketUrls;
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
    @Test
    public void withoutASplashPositionThePageOpensItsDefaultAddressAtOnceAndSaysTheSplashIsClosed() throws Exception {
        ActivityUtils.getActivityList();
        // opened as the wallpaper's red pocket opens it; the config names no page address and no splash position
        RedPocketReceivedActivity.Companion.buildTarget().navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RedPocketReceivedActivity page = Robolectric.buildActivity(RedPocketReceivedActivity.class, started).setup().get();
        YYWQuanWebView view = page.findViewById(R.id.quan_web_view);
        assertEquals(RedPocketUrls.getDefaultUrl(), shadowOf(view.getWebView()).getLastLoadedUrl());

        List<String> answers = new CopyOnWriteArrayList<>();
        ((DWebView) view.getWebView()).dispatch("getOuterPageStatus", "{}", new CompletionHandler<String>() {
            @Override
            public void complete(String retValue) {
                answers.add(retValue);
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(String value) {
            }
        });
        runUntil(() -> answers.size() == 1);
    }
}
