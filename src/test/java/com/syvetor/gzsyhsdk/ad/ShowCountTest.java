package com.syvetor.gzsyhsdk.ad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class ShowCountTest {
    /** A new manager, as after a restart of the app: it reads what the last one saved. */
    private static ShowCountManager restart() throws Exception {
        Constructor<ShowCountManager> constructor = ShowCountManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void countsShowsTodayAndInTotalAcrossRestartAndDays() throws Exception {
        ShowCountManager manager = restart();
        manager.recordShow("pos-a");
        manager.recordShow("pos-a");
        manager.recordShow("pos-b");
        Field executor = ShowCountManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(manager)).submit(() -> { }).get();

        ShowCountManager afterRestart = restart();
        assertEquals(2, afterRestart.getTodayShowCount("pos-a"));
        assertEquals(2, afterRestart.getTotalShowCount("pos-a"));
        assertEquals(1, afterRestart.getTodayShowCount("pos-b"));

        // the counts were started a day ago
        Field cache = ShowCountManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        Object counts = cache.get(afterRestart);
        Field creationTime = counts.getClass().getField("creationTime");
        creationTime.setAccessible(true);
        creationTime.setLong(counts, System.currentTimeMillis() - 24L * 3600 * 1000);
        assertEquals(0, afterRestart.getTodayShowCount("pos-a"));
        assertEquals(2, afterRestart.getTotalShowCount("pos-a"));
        afterRestart.recordShow("pos-a");
        assertEquals(1, afterRestart.getTodayShowCount("pos-a"));
        assertEquals(3, afterRestart.getTotalShowCount("pos-a"));
        ((ExecutorService) executor.get(afterRestart)).submit(() -> { }).get();
    }
}
