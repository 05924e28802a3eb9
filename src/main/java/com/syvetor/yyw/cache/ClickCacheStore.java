package com.syvetor.yyw.cache;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.utils.KvStore;
import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.tencent.mmkv.MMKV;

/** The widgets' click records, kept in their own key-value store so they survive a restart. */
public class ClickCacheStore {
    private static final String STORE_ID = "yyw_click_cache";
    private static final String KEY_CLICK_LIMIT = "click_limit";
    private static final String KEY_CLICKED = "clicked";
    private static final String KEY_FIRST_START = "first_start_time";

    private static ClickLimitCacheBean clickLimit;

    private static MMKV store() {
        return KvStore.getInstance().getStore(STORE_ID);
    }

    /** The click-limit record, read back from the store on first use (its unlock timers restarted). */
    public static synchronized ClickLimitCacheBean getClickLimit() {
        // Read from the store once; later calls return the same object.
        if (clickLimit == null) {
            String json = store().decodeString(KEY_CLICK_LIMIT, null);
            ClickLimitCacheBean bean = null;
            try {
                // A stored string that fails to parse is logged and replaced by a fresh record.
                bean = json == null ? null : JSON.parseObject(json, ClickLimitCacheBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            clickLimit = bean != null ? bean : new ClickLimitCacheBean();
            // Runs only on the first load, so the unlock timers restart once per process.
            clickLimit.startClickUnlockDelay();
        }
        return clickLimit;
    }

    public static void save(ClickLimitCacheBean bean) {
        store().encode(KEY_CLICK_LIMIT, JSON.toJSONString(bean));
    }

    /** A click on the recharge widget: counted against the limits. */
    public static void onChargeClick() {
        getClickLimit().addClickCount(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
    }

    /** Whether the widget was clicked; null when nothing was recorded yet. */
    public static Boolean getClickState() {
        // containsKey tells "never recorded" (null) from a stored false.
        return store().containsKey(KEY_CLICKED) ? store().decodeBool(KEY_CLICKED, false) : null;
    }

    public static void markClicked(boolean clicked) {
        store().encode(KEY_CLICKED, clicked);
    }

    public static boolean hasClicked() {
        // Unlike getClickState, nothing recorded reads as false.
        return store().decodeBool(KEY_CLICKED, false);
    }

    /** When the app first started (stamped on the first call). */
    public static long getFirstStartTime() {
        long time = store().decodeLong(KEY_FIRST_START, 0L);
        // 0 or less means not stamped yet; the first caller's time then stays.
        if (time <= 0) {
            time = System.currentTimeMillis();
            store().encode(KEY_FIRST_START, time);
        }
        return time;
    }

    // the YYW service's launch times
    private static final String KEY_BACKGROUND_TIME = "background_time";
    private static final String KEY_LAST_LAUNCH = "last_launch_time";

    public static void setBackgroundTime(long time) {
        store().encode(KEY_BACKGROUND_TIME, time);
    }

    /** When the widget page was last launched (0: never). */
    public static long getLastLaunchTime() {
        return store().decodeLong(KEY_LAST_LAUNCH, 0L);
    }

    public static void setLastLaunchTime(long time) {
        store().encode(KEY_LAST_LAUNCH, time);
    }

    /** Drops the launch times of the last run (the main page starts afresh). */
    public static void clear() {
        // Zeros rather than removal, so getLastLaunchTime reads 0 as never.
        store().encode(KEY_BACKGROUND_TIME, 0L);
        store().encode(KEY_LAST_LAUNCH, 0L);
    }
}
