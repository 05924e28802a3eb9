/*
 * Rate-limits clicks with two independent locks, a short-window lock and a per-day lock, and
 * persists the whole state through ClickCacheStore. addClickCount appends a ClickBean to both
 * lists, trims them and saves. checkLockAndSave may then set a lock, save again, refresh the
 * widget and wallpaper views and schedule a delayed unlock on the main handler. The scheduled
 * runnables, or a direct call to checkUnLockAndSave or startClickUnlockDelay, clear a lock once
 * its condition passes and reset the matching list. Both lists are expected in click order, oldest
 * first.
 */
package com.syvetor.yyw.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.TimeUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.date.DateUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;
import com.syvetor.yyw.utils.TimeBoundUtils;
import com.syvetor.yyw.utils.YYWHandlerUtil;
import com.syvetor.yyw.wallpager.WallpaperConfig;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * @Description 点击限制类
 *
 **/
@Keep
public class ClickLimitCacheBean implements Serializable {
    /**
     * Fixed UID so instances written by Java serialization stay readable while the class changes;
     * altering it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 6662620451796515503L;

    /**
     * 局部点击限制 间隔时长，默认5分钟
     */
    @JSONField(name = "timeClickInterval")
    private long timeClickInterval = 5;

    /**
     * 局部点击限制 上限次数，默认3次
     */
    @JSONField(name = "timeClickMaxCount")
    private int timeClickMaxCount = 3;

    /**
     * 超过局部点击上限是否锁定，锁定后需满足不锁定条件才可点击
     */
    @JSONField(name = "isTimeClickLock")
    private boolean isTimeClickLock;

    /**
     * 全局点击限制 上限次数，默认8次
     */
    @JSONField(name = "dailyClickMaxCount")
    private int dailyClickMaxCount = 8;

    /**
     * 超过全局点击上限是否锁定，锁定后需满足不锁定条件才可点击
     */
    @JSONField(name = "isDailyClickLock")
    private boolean isDailyClickLock;

    /**
     * 局部点击链表集合
     */
    @JSONField(name = "timeClickList")
    private LinkedList<ClickBean> timeClickList = new LinkedList<>();

    /**
     * 全局点击链表集合
     */
    @JSONField(name = "dailyClickList")
    private LinkedList<ClickBean> dailyClickList = new LinkedList<>();

    /**
     * 添加点击数
     *
     * @param type 点击类型
     */
    public synchronized void addClickCount(@ClickBean.CLICK_BEAN_TYPE int type) {
        // The short-window list is updated before the daily list, and each trims itself right
        // after the append, so the lock checks below see bounded lists.
        addTimeClickCount(type);
        addDailyClickCount(type);
        // Saves the new click even if no lock results; the lock paths save again only when a flag
        // changes.
        ClickCacheStore.save(this);
        checkLockAndSave();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String timeListMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + timeClickList;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String dayListMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + dailyClickList;
    }

    /**
     * 添加全局点击数
     *
     * @param type 点击类型
     */
    private void addDailyClickCount(@ClickBean.CLICK_BEAN_TYPE int type) {
        // A null list, possible after setDailyClickList(null) or from loaded data, makes the click
        // uncounted for the daily limit without any error.
        if (dailyClickList != null) {
            dailyClickList.add(new ClickBean(type));
            // Drops entries from earlier days and caps the size, so the daily list counts today's
            // clicks only.
            checkResetDailyClick();
        }
    }

    /**
     * 添加局部点击数
     *
     * @param type 点击类型
     */
    private void addTimeClickCount(@ClickBean.CLICK_BEAN_TYPE int type) {
        // Same null guard as the daily list; a null list means the click is not counted for the
        // window check.
        if (timeClickList != null) {
            timeClickList.add(new ClickBean(type));
            // 链表中只保留最后 timeClickMaxCount 个点击数据做间隔校验
            checkResetTimeClickCount();
        }
    }

    /**
     * 校验点击锁并保存，用来判断点击是否需要上锁
     */
    private void checkLockAndSave() {
        // 1. 判断局部点击锁，点击锁没锁住 进行锁定校验
        if (!isTimeClickLock) {
            // 局部点击限制，链表中只拿最后几个点击数据做间隔校验
            if (timeClickList.size() >= 2 && timeClickList.size() >= timeClickMaxCount) {
                // Because the list is trimmed to timeClickMaxCount entries, first and last span
                // the most recent timeClickMaxCount clicks.
                ClickBean first = timeClickList.peekFirst();
                ClickBean last = timeClickList.peekLast();
                // 最后一个数据的点击时间 和 第一个数据点击时间 间隔差小于 设置的间隔值，则锁定
                if (first != null && last != null) {
                    // Example with defaults: clicks at 10:00:00, 10:02:00 and 10:04:30 give diff
                    // 270000 ms, below 5 * 60 * 1000 = 300000, so the lock is set; a third click
                    // at 10:05:00 gives a diff equal to the limit and no lock.
                    long diff = last.clickTime.getTime() - first.clickTime.getTime();
                    // timeClickInterval is in minutes. The size >= 2 check above keeps a max count
                    // of 0 or 1 from locking on a single click, where first and last are the same
                    // entry.
                    if (diff < (timeClickInterval * 60 * 1000)) {
                        isTimeClickLock = true;
                        ClickCacheStore.save(this);
                        // The lock is saved before the refresh and the unlock scheduling, so the
                        // stored state already shows the lock when those run.
                        refreshLockState();
                        // 启动点击解锁延迟
                        startTimeClickUnlockDelay();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String lockRangeMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                                + TimeUtils.millis2String(first.clickTime.getTime())
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + TimeUtils.millis2String(last.clickTime.getTime());
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String intervalMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + diff / 1000
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + timeClickInterval * 60 + StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }

        // 2. 判断全局点击锁，点击锁没锁住 进行锁定校验
        if (!isDailyClickLock) {
            // Prunes again because the day may have changed since the last append, so clicks from
            // yesterday do not count toward today's lock.
            checkResetDailyClick();
            // 全局点击达到上限且触发锁定，则锁定
            if (dailyClickList.size() >= dailyClickMaxCount) {
                // Example: with the default of 8, the eighth click of the day sets the lock;
                // pruning keeps the list at 8 or fewer, so reaching the cap is the trigger.
                isDailyClickLock = true;
                ClickCacheStore.save(this);
                refreshLockState();
                // 启动点击解锁延迟
                startDailyClickUnlockDelay();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String dailyLockMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + dailyClickList
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + dailyClickMaxCount
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Synchronized on this like the public methods; the lock is reentrant, so calls from
     * addClickCount or checkUnLockAndSave do not block.
     */
    private synchronized void checkResetDailyClick() {
        // 删除不在当前统计周期内的旧点击数据
        Iterator<ClickBean> iterator = dailyClickList.iterator();
        long curTime = curTime();
        // Walks from the oldest entry and stops at the first click on the current day, relying on
        // chronological order; an out-of-order older entry after a same-day one would be kept.
        while (iterator.hasNext()) {
            ClickBean temp = iterator.next();
            if (DateUtils.isSameDay(curTime, temp.clickTime.getTime())) {
                break;
            }
            iterator.remove();
        }
        // 全局点击限制，链表中只拿设置数量的点击数
        if (dailyClickList.size() > dailyClickMaxCount) {
            // Removes a single oldest entry, enough after each append since the size then exceeds
            // the cap by at most one; a loaded list with more entries shrinks by one per call.
            dailyClickList.pollFirst();
        }
    }

    /**
     * 局部点击限制，链表中只保留最后 timeClickMaxCount 个点击数据做间隔校验
     */
    private void checkResetTimeClickCount() {
        // Also removes at most one head entry per call; poll takes the head, which is the oldest
        // click.
        if (timeClickList.size() - timeClickMaxCount > 0) {
            timeClickList.poll();
        }
    }

    /**
     * The unlock paths assign a fresh list, so a list previously returned by a getter keeps its
     * old contents.
     */
    public static LinkedList<ClickBean> newLinkedList() {
        return new LinkedList<>();
    }

    /**
     * 校验点击锁并保存，满足条件时解锁
     */
    public synchronized void checkUnLockAndSave() {
        // 1. 校验局部点击锁，已锁住 进行解锁校验
        if (isTimeClickLock) {
            // 如果最后一个数据的最后解锁时间 已到或超过，则 点击解锁
            boolean isUnLockTime = false;
            // Fewer than timeClickMaxCount entries, for example after setTimeClickMaxCount raised
            // the limit, cannot support the lock, so the else branch unlocks at once.
            if (timeClickList.size() >= timeClickMaxCount) {
                ClickBean last = timeClickList.peekLast();
                if (last != null) {
                    // The unlock moment comes from TimeBoundUtils and the newest click, not from
                    // timeClickInterval.
                    long unlockTime = TimeBoundUtils.getUnlockTime(last.clickTime);
                    long curTime = curTime();
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String unlockCheckMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                            + TimeUtils.millis2String(curTime) + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + TimeUtils.millis2String(unlockTime);
                    // Only a strictly later time unlocks; at exactly unlockTime the lock stays,
                    // which is why getTimeClickLimitLeft waits one extra second.
                    if (curTime > unlockTime) {
                        isUnLockTime = true;
                    }
                }
            } else {// 还能点击，则 点击解锁
                isUnLockTime = true;
            }

            if (isUnLockTime) {
                isTimeClickLock = false;
                // With the list emptied, a new lock needs a full new run of timeClickMaxCount
                // quick clicks.
                timeClickList = newLinkedList();
                ClickCacheStore.save(this);
                refreshLockState();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }

        // 2. 校验全局点击锁，已锁住 进行解锁校验
        if (isDailyClickLock) {
            // Removing clicks from earlier days is what lets the daily lock lift after the day
            // changes.
            checkResetDailyClick();
            // 全局点击达不到上限则全局点击解锁
            if (dailyClickList.size() < dailyClickMaxCount) {
                // The list is emptied even if clicks from today remain, so the daily count
                // restarts from zero after an unlock.
                isDailyClickLock = false;
                dailyClickList = newLinkedList();
                ClickCacheStore.save(this);
                refreshLockState();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String dailyUnlockMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + dailyClickList
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + dailyClickMaxCount
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Single clock source for click timestamps and every lock and unlock check.
     */
    public static long curTime() {
        return System.currentTimeMillis();
    }

    public LinkedList<ClickBean> getDailyClickList() {
        return dailyClickList;
    }

    public int getDailyClickMaxCount() {
        return dailyClickMaxCount;
    }
    public long getTimeClickInterval() {
        return timeClickInterval;
    }

    public LinkedList<ClickBean> getTimeClickList() {
        return timeClickList;
    }

    public int getTimeClickMaxCount() {
        return timeClickMaxCount;
    }

    /**
     * 获取局部点击锁解锁时间
     */
    public String getTimeClickUnLockTime() {
        // 取最后一个点击数据计算解锁时间
        ClickBean last = timeClickList.peekLast();
        // Uses the newest click regardless of the lock state, so a time is returned even when
        // unlocked; an empty list yields an empty string.
        if (last != null) {
            long time = TimeBoundUtils.getUnlockTime(last.clickTime);
            return TimeUtils.millis2String(time, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return "";
    }

    public boolean isDailyClickLock() {
        return isDailyClickLock;
    }

    public boolean isTimeClickLock() {
        return isTimeClickLock;
    }

    /**
     * Posted to the main handler so RechargeAppWidgetProvider4x1, WallpaperConfig and the
     * component updater refresh on that thread whatever thread changed the lock.
     */
    public void refreshLockState() {
        YYWHandlerUtil.Companion.getInstance().getMainHandler().post(() -> {
            RechargeAppWidgetProvider4x1.updateWidgets(AppContextHolder.getContext());
            WallpaperConfig.getInstance().refreshState();
            WallpaperConfig.getInstance().refreshSettings();
            ComponentManager.componentFactory.getInstance().getUpdater().refresh();
        });
    }

    /**
     * The setters replace state without saving or rescheduling; startClickUnlockDelay or
     * checkUnLockAndSave must be called afterwards for new values to take effect.
     */
    public void setDailyClickList(LinkedList<ClickBean> dailyClickList) {
        this.dailyClickList = dailyClickList;
    }

    public void setDailyClickLock(boolean dailyClickLock) {
        isDailyClickLock = dailyClickLock;
    }

    public void setDailyClickMaxCount(int dailyClickMaxCount) {
        this.dailyClickMaxCount = dailyClickMaxCount;
    }

    public void setTimeClickInterval(long timeClickInterval) {
        this.timeClickInterval = timeClickInterval;
    }

    public void setTimeClickList(LinkedList<ClickBean> timeClickList) {
        this.timeClickList = timeClickList;
    }

    public void setTimeClickLock(boolean timeClickLock) {
        isTimeClickLock = timeClickLock;
    }

    public void setTimeClickMaxCount(int timeClickMaxCount) {
        this.timeClickMaxCount = timeClickMaxCount;
    }

    /**
     * Kept in a field so removeCallbacks can match the instance posted earlier; a new lambda each
     * time would leave older callbacks pending.
     */
    private Runnable timeClickUnlockRunnable;

    /**
     * Created lazily; this and the daily runnable both call checkUnLockAndSave, which checks both
     * locks, so either one firing can lift either lock.
     */
    private Runnable getTimeClickUnlockRunnable() {
        if (timeClickUnlockRunnable == null) {
            timeClickUnlockRunnable = () -> {
                checkUnLockAndSave();
            };
        }
        return timeClickUnlockRunnable;
    }

    private Runnable dailyClickUnlockRunnable;

    private Runnable getDailyClickUnlockRunnable() {
        if (dailyClickUnlockRunnable == null) {
            dailyClickUnlockRunnable = () -> {
                checkUnLockAndSave();
            };
        }
        return dailyClickUnlockRunnable;
    }

    /**
     * 启动点击解锁延迟，一定延迟时间后点击解锁
     */
    public synchronized void startClickUnlockDelay() {
        // Re-arms pending unlocks, for example after the state has been loaded from the store;
        // each part returns at once when its lock is not set.
        startTimeClickUnlockDelay();
        startDailyClickUnlockDelay();
    }

    /**
     * 启动局部点击解锁延迟，一定延迟时间后点击解锁
     */
    private void startTimeClickUnlockDelay() {
        if (!isTimeClickLock) {
            return;
        }
        // Includes one extra second so the callback fires once the strict curTime > unlockTime
        // check can pass.
        long timeClickUnlockTime = getTimeClickLimitLeft();
        // Cancels a previously posted unlock so at most one stays pending for this runnable.
        YYWHandlerUtil.Companion.getInstance().getMainHandler().removeCallbacks(getTimeClickUnlockRunnable());
        if (timeClickUnlockTime > 0) {
            YYWHandlerUtil.Companion.getInstance().getMainHandler().postDelayed(getTimeClickUnlockRunnable(), timeClickUnlockTime);
        } else {
            // Zero means the unlock is already due or the list is too short, so the check runs on
            // the next pass of the main loop.
            YYWHandlerUtil.Companion.getInstance().getMainHandler().post(getTimeClickUnlockRunnable());
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String delayMessage = timeClickUnlockTime / 1000 / 60 + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * 获取局部点击解锁需要等待的时间，如果当前时间已经过了解锁时间，返回0
     */
    private long getTimeClickLimitLeft() {
        // 计算还有多少时间才能解锁
        if (timeClickList.size() < timeClickMaxCount) {
            // Matches the immediate-unlock branch of checkUnLockAndSave for a short list.
            return 0;
        }
        ClickBean last = timeClickList.peekLast();
        if (last != null) {
            long unlockTime = TimeBoundUtils.getUnlockTime(last.clickTime);
            long curTime = curTime();
            long temp = unlockTime - curTime;
            if (temp > 0) {
                // Example: an unlockTime 2000 ms ahead returns 3000 ms.
                return temp + 1000;
            }
        }
        return 0;
    }

    /**
     * 启动全局点击解锁延迟，一定延迟时间后点击解锁
     */
    private void startDailyClickUnlockDelay() {
        if (!isDailyClickLock) {
            return;
        }
        // Waits until just after the next day starts, when checkResetDailyClick will drop today's
        // clicks and the count falls below the cap.
        long dailyClickUnlockTime = getTomorrowLeft();
        YYWHandlerUtil.Companion.getInstance().getMainHandler().removeCallbacks(getDailyClickUnlockRunnable());
        if (dailyClickUnlockTime > 0) {
            YYWHandlerUtil.Companion.getInstance().getMainHandler().postDelayed(getDailyClickUnlockRunnable(), dailyClickUnlockTime);
        } else {
            YYWHandlerUtil.Companion.getInstance().getMainHandler().post(getDailyClickUnlockRunnable());
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String delayMessage = getTomorrowLeft() / 1000 / 60 + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }


    /**
     * 距离明天开始还需等待的毫秒数（多加1秒），已到则返回0
     */
    private long getTomorrowLeft() {
        Date now = new Date();
        long left = TimeBoundUtils.getTomorrowStart(now) - curTime();
        if (left > 0) {
            // The added second moves the unlock check safely past the day boundary; a non-positive
            // gap returns 0 and the check is posted at once.
            return left + 1000;
        }
        return 0;
    }

    /**
     * One recorded click, with a type and the time it was created.
     */
    @Keep
    public static class ClickBean implements Serializable {
        private static final long serialVersionUID = 8120812324785558309L;

        /**
         * Values for the type field; the default 0 matches none of them and gets an empty label.
         */
        public static final int TYPE_WIDGET = 1;
        public static final int TYPE_WALLPAPER_RED_POCKET = 2;
        public static final int TYPE_BALL = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CLICK_BEAN_TYPE {}

        /**
         * 点击类型
         */
        @JSONField(name = "type")
        public int type = 0;
        /**
         * 点击时间
         */
        @JSONField(name = "clickTime")
        public Date clickTime = new Date(curTime());

        /**
         * No-argument constructor used when deserializing; clickTime holds the creation time until
         * the stored value replaces it.
         */
        public ClickBean() {

        }

        /**
         * clickTime defaults to the moment of construction, which is when addClickCount counts the
         * click.
         */
        public ClickBean(@CLICK_BEAN_TYPE int type) {
            this.type = type;
        }

        private String getTypeStr(@CLICK_BEAN_TYPE int type) {
            switch (type) {
                case TYPE_WIDGET:
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                case TYPE_BALL:
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                case TYPE_WALLPAPER_RED_POCKET:
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // Unknown types, including the default 0, yield an empty label.
            return "";
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    getTypeStr(type) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + TimeUtils.date2String(clickTime) +
                    '}';
        }
    }
}
