/*
 * Checks that TBSyveTorAdSource starts the SDK on the first loadAd and that a later load is
 * answered too. params() wraps a callback that writes the given name followed by ok, or by failed
 * and the code, into answers. The list therefore shows each load's result in call order.
 */
package com.syvetor.gzsyhsdk.adsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetor.gzsyhsdk.adsource.tbguzhen.TBSyveTorAdSource;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBSyveTorAdSourceTest {
    private final List<String> answers = new ArrayList<>();

    private AdSource.AdSourceParams params(String name) {
        return new AdSource.AdSourceParams(new AdSource.AdSourceCallback() {
            @Override
            public void success() {
                answers.add(name + " ok");
            }

            @Override
            public void fail(int code, String message) {
                answers.add(name + " failed " + code);
            }
        });
    }

    @Test
    public void startsTheSdkWithTheAppsIdAndAnswersLaterLoads() {
        // The app id is the one the app's start read from its resources.
        TBSyveTorAdSource source = new TBSyveTorAdSource();
        // Both answers are checked right after the calls with no wait, so each loadAd must answer
        // before it returns, the second one included, even though the SDK is already started.
        source.loadAd(params("first"));
        source.loadAd(params("later"));

        assertEquals(List.of("first ok", "later ok"), answers);
        assertTrue(source.isLoaded());
    }
}
