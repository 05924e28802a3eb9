/*
 * Tests the click limits that ClickLimitCacheBean keeps and ClickCacheStore stores. Three widget
 * clicks within five minutes set a window lock, and eight clicks in one day set a daily lock. Both
 * locks and their click lists survive a simulated restart. checkUnLockAndSave lifts a lock once
 * its clicks have aged out and saves the result. The tests age clicks by moving their stored times
 * back instead of moving the clock.
 */
package com.syvetor.yyw;

import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.ClickCacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickLimitTest {
    /**
     * One minute in milliseconds, the unit for the time shifts below.
     */
    private static final long MINUTE = 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        // The in-memory record is cleared, so the first getClickLimit loads the record again from
        // storage.
        YywTestSupport.restartClickCache();
    }

    /**
     * The click beans are changed in place, so the bean's next check sees them as older. For
     * example, 5 * MINUTE + 1000 moves each click back by 301,000 ms.
     */
    private static void shiftClicks(Iterable<ClickLimitCacheBean.ClickBean> clicks, long byMillis) {
        for (ClickLimitCacheBean.ClickBean click : clicks) {
            click.clickTime = new Date(click.clickTime.getTime() - byMillis);
        }
    }

    @Test
    public void thirdClickInFiveMinutesLocksTheWindowUntilTheUnlockTime() throws Exception {
        ClickLimitCacheBean limit = ClickCacheStore.getClickLimit();
        limit.addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        limit.addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        // Two clicks are under the limit, and the third one locks the window.
        assertFalse(limit.isTimeClickLock());
        limit.addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        assertTrue(limit.isTimeClickLock());
        assertFalse(limit.isDailyClickLock());

        // The lock and the clicks survive a restart.
        YywTestSupport.restartClickCache();
        // The bean is read again after the restart, and the lock and all three clicks come back
        // from storage.
        limit = ClickCacheStore.getClickLimit();
        assertTrue(limit.isTimeClickLock());
        assertEquals(3, limit.getTimeClickList().size());

        // Checking right away keeps the lock, because every click is still inside the five-minute
        // window.
        limit.checkUnLockAndSave();
        assertTrue("still inside the window", limit.isTimeClickLock());
        shiftClicks(limit.getTimeClickList(), 5 * MINUTE + 1000);
        // Once every click is one second past the window, the check clears the list and the lock
        // and saves them. That is why the restart below also reads the window as unlocked.
        limit.checkUnLockAndSave();
        assertFalse(limit.isTimeClickLock());
        assertTrue(limit.getTimeClickList().isEmpty());

        YywTestSupport.restartClickCache();
        assertFalse(ClickCacheStore.getClickLimit().isTimeClickLock());
    }

    @Test
    public void eighthClickOfTheDayLocksTheDayUntilMidnight() throws Exception {
        ClickLimitCacheBean limit = ClickCacheStore.getClickLimit();
        // Seven widget clicks stay under the daily limit. The eighth is of the ball type, so both
        // types count towards the same daily total.
        for (int i = 0; i < 7; i++) {
            limit.addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        }
        assertFalse(limit.isDailyClickLock());
        limit.addClickCount(ClickLimitCacheBean.ClickBean.TYPE_BALL);
        assertTrue(limit.isDailyClickLock());

        limit.checkUnLockAndSave();
        assertTrue(limit.isDailyClickLock());
        // The day is over: yesterday's clicks no longer count.
        shiftClicks(limit.getDailyClickList(), 24 * 60 * MINUTE);
        // The clicks have been moved back 24 hours (1,440 minutes), so they fall on the previous
        // day and the check lifts the daily lock.
        limit.checkUnLockAndSave();
        assertFalse(limit.isDailyClickLock());
        YywTestSupport.restartClickCache();
        assertFalse(ClickCacheStore.getClickLimit().isDailyClickLock());
    }
}
