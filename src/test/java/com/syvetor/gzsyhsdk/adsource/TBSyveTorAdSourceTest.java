package com.syvetor.gzsyhsdk.adsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetor.basis.config.AlarmScheduler;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.TBSyveTorAdSource;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;
import com.syvetor.hhbt.sdk.TBSyveTorAd;

import org.junit.After;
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

    @After
    public void tearDown() {
        TBSyveTorAd.whileStarting = null;
    }

    @Test
    public void startsTheSdkOnceAndAnswersLoadsThatWaitedForIt() {
        TBSyveTorAdSource source = new TBSyveTorAdSource();
        List<String> seenWhileStarting = new ArrayList<>();
        TBSyveTorAd.whileStarting = () -> {
            source.loadAd(params("waiting"));
            seenWhileStarting.addAll(answers);
        };
        int starts = TBSyveTorAd.sharedAds().getStartCount();

        source.loadAd(params("first"));
        TBSyveTorAd.whileStarting = null;
        source.loadAd(params("later"));

        assertTrue(seenWhileStarting.isEmpty());
        assertEquals(List.of("first ok", "waiting ok", "later ok"), answers);
        assertEquals(starts + 1, TBSyveTorAd.sharedAds().getStartCount());
        assertTrue(source.isLoaded());
    }

    @Test
    public void failedStartIsAnsweredAndTriedAgainOnTheNextLoad() {
        String appId = AlarmScheduler.getAppId();
        AlarmScheduler.setAppId("");
        TBSyveTorAdSource source = new TBSyveTorAdSource();
        source.loadAd(params("first"));
        AlarmScheduler.setAppId(appId);
        source.loadAd(params("second"));

        assertEquals(List.of("first failed -1", "second ok"), answers);
    }
}
