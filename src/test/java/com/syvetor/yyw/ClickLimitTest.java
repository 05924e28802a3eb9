package com.syvetor.yyw;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.TimeUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.bean.CacheIndexRecord;
import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.bean.InterfereUninstallTimesBean;
import com.syvetor.yyw.bean.RequestWallpaperWidgetBean;
import com.syvetor.yyw.cache.ClickCacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickLimitTest {
    private static final long MINUTE = 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        YywTestSupport.restartClickCache();
    }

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
        assertFalse(limit.isTimeClickLock());
        limit.addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        assertTrue(limit.isTimeClickLock());
        assertFalse(limit.isDailyClickLock());

        // The lock and the clicks survive a restart.
        YywTestSupport.restartClickCache();
        limit = ClickCacheStore.getClickLimit();
        assertTrue(limit.isTimeClickLock());
        assertEquals(3, limit.getTimeClickList().size());

        limit.checkUnLockAndSave();
        assertTrue("still inside the window", limit.isTimeClickLock());
        shiftClicks(limit.getTimeClickList(), 5 * MINUTE + 1000);
        limit.checkUnLockAndSave();
        assertFalse(limit.isTimeClickLock());
        assertTrue(limit.getTimeClickList().isEmpty());

        YywTestSupport.restartClickCache();
        assertFalse(ClickCacheStore.getClickLimit().isTimeClickLock());
    }

    @Test
    public void eighthClickOfTheDayLocksTheDayUntilMidnight() throws Exception {
        ClickLimitCacheBean limit = ClickCacheStore.getClickLimit();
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
        limit.checkUnLockAndSave();
        assertFalse(limit.isDailyClickLock());
        YywTestSupport.restartClickCache();
        assertFalse(ClickCacheStore.getClickLimit().isDailyClickLock());
    }

    @Test
    public void beansKeepTheirCountersThroughFastjson() {
        InterfereUninstallTimesBean times = new InterfereUninstallTimesBean();
        times.times = 3;
        times.lastInterfereTimeMillis = 1234L;
        InterfereUninstallTimesBean read = JSON.parseObject(JSON.toJSONString(times), InterfereUninstallTimesBean.class);
        assertEquals(3, read.times);
        assertEquals(1234L, read.lastInterfereTimeMillis);
        read.clear();
        assertEquals(0, read.times);
        assertEquals(0L, read.lastInterfereTimeMillis);

        RequestWallpaperWidgetBean request = RequestWallpaperWidgetBean.newOne();
        assertEquals(TimeUtils.date2String(new Date(), StringDecoder.decode(new byte[]{}, new byte[]{})), request.date);
        request.widgetRequestCount = 2;
        request.wallpaperRequestCount = 1;
        request.lastWidgetRequestTime = 99L;
        RequestWallpaperWidgetBean reloaded = JSON.parseObject(JSON.toJSONString(request), RequestWallpaperWidgetBean.class);
        assertEquals(2, reloaded.widgetRequestCount);
        assertEquals(1, reloaded.wallpaperRequestCount);
        assertEquals(99L, reloaded.lastWidgetRequestTime);
        assertEquals(request.date, reloaded.date);

        CacheIndexRecord record = new CacheIndexRecord();
        record.cacheDate = 5L;
        record.cacheIndexSet = new HashSet<>(Arrays.asList(1, 4));
        CacheIndexRecord again = JSON.parseObject(JSON.toJSONString(record), CacheIndexRecord.class);
        assertEquals(5L, again.cacheDate);
        assertEquals(record.cacheIndexSet, again.cacheIndexSet);
    }
}
