/*
 * Checks ShowCountManager's per-position counts of today's shows and of all shows, that a new
 * instance keeps them, and that today's count resets once the stored counts are a day old.
 * restart() builds a fresh manager through its private constructor. Before each new manager reads,
 * the test waits on the old manager's executor.
 */
package com.syvetor.gzsyhsdk.ad;

import static com.syvetor.TestSupport.field;
import static com.syvetor.TestSupport.setField;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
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
        ((ExecutorService) field(manager, "executor")).submit(() -> { }).get();

        ShowCountManager afterRestart = restart();
        assertEquals(2, afterRestart.getTodayShowCount("pos-a"));
        assertEquals(2, afterRestart.getTotalShowCount("pos-a"));
        assertEquals(1, afterRestart.getTodayShowCount("pos-b"));

        // the counts were started a day ago
        setField(field(afterRestart, "cache"), "creationTime", System.currentTimeMillis() - 24L * 3600 * 1000);
        // With creationTime set 24 hours back, today's count reads 0 while the total stays 2. One
        // more show then makes them 1 and 3.
        assertEquals(0, afterRestart.getTodayShowCount("pos-a"));
        assertEquals(2, afterRestart.getTotalShowCount("pos-a"));
        afterRestart.recordShow("pos-a");
        assertEquals(1, afterRestart.getTodayShowCount("pos-a"));
        assertEquals(3, afterRestart.getTotalShowCount("pos-a"));
        ((ExecutorService) field(afterRestart, "executor")).submit(() -> { }).get();
    }
}
