/*
 * Keeps per-position show counts for the current day and in total, persisted as one JSON string in
 * a KvStore entry. The singleton loads the data lazily on first access. Every read or write goes
 * through getCache, which clears the daily counts once the stored creation time falls on an
 * earlier day. recordShow bumps both counters in memory and hands the whole object to a single
 * background thread for writing.
 */
package com.syvetor.gzsyhsdk.ad;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.KvStore;
import com.syvetor.gzsyhsdk.deviceid.DateChecker;
import com.syvetor.vipgift.StringDecoder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告位展示次数持久化管理器。
 * <p>
 * 存储结构：
 * <pre>
 * {
 *   "creationTime": &lt;创建时间戳&gt;,
 *   "todayTypeShowCountMap": {&lt;positionId&gt;: &lt;今日次数&gt;},
 *   "totalTypeShowCountMap": {&lt;positionId&gt;: &lt;累计次数&gt;}
 * }
 * </pre>
 */
public class ShowCountManager {
    private static final String BACKUP_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Load and save both use this store and key, so changing either leaves earlier counts unread
     * and starts from zero.
     */
    private static final String STORE_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String STORE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * A single thread runs the writes in the order they are submitted, so an earlier save never
     * lands after a later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ShowCountData cache;

    private ShowCountManager() {
    }

    public static ShowCountManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * JVM class initialization creates the instance on the first getInstance call and yields only
     * one instance, even when first calls are concurrent.
     */
    private static class Holder {
        private static final ShowCountManager INSTANCE = new ShowCountManager();
    }

    private ShowCountData loadCache() {
        ShowCountData data = null;
        try {
            // A missing entry, unparsable JSON and storage errors all end in the fresh object
            // built below.
            data = JSON.parseObject(KvStore.getDefault().getStore(STORE_ID).decodeString(STORE_KEY), ShowCountData.class);
        } catch (Exception e) {
        }
        if (data == null) {
            data = new ShowCountData();
            // A new object starts on today's date, so getCache does not reset it straight away.
            data.creationTime = System.currentTimeMillis();
            data.todayShowCounts = new ConcurrentHashMap<>();
            data.totalShowCounts = new ConcurrentHashMap<>();
        }
        // Stored JSON without one of the map keys leaves that field null; replacing it here keeps
        // the callers free of null checks.
        if (data.todayShowCounts == null) {
            data.todayShowCounts = new ConcurrentHashMap<>();
        }
        if (data.totalShowCounts == null) {
            data.totalShowCounts = new ConcurrentHashMap<>();
        }
        return data;
    }

    private void saveCacheAsync(ShowCountData data) {
        executor.execute(() -> {
            try {
                KvStore.getDefault().getStore(STORE_ID).encode(STORE_KEY, JSON.toJSONString(data));
            } catch (Exception ignored) {
            }
        });
    }

    private ShowCountData getCache() {
        if (cache == null) {
            cache = loadCache();
        }
        long creationTime = cache.creationTime;
        // A day rollover clears only today's counts, and the totals survive. The reset stays in
        // memory and reaches storage with the next recordShow.
        if (!DateChecker.isSameDay(System.currentTimeMillis(), creationTime)) {
            cache.creationTime = System.currentTimeMillis();
            cache.todayShowCounts = new ConcurrentHashMap<>();
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return cache;
    }

    public int getTodayShowCount(String type) {
        ConcurrentHashMap<String, Integer> map = getCache().todayShowCounts;
        // An absent position and a null value both read as 0.
        if (!map.isEmpty() && map.containsKey(type)) {
            Integer count = map.get(type);
            if (count != null) {
                return count.intValue();
            }
        }
        return 0;
    }

    public int getTotalShowCount(String type) {
        ConcurrentHashMap<String, Integer> map = getCache().totalShowCounts;
        if (!map.isEmpty() && map.containsKey(type)) {
            Integer count = map.get(type);
            if (count != null) {
                return count.intValue();
            }
        }
        return 0;
    }

    public void recordShow(String type) {
        ShowCountData data = getCache();

        // 更新今日展示次数
        int todayCount = 1;
        // Example: a position with 2 shows today and 7 in total becomes 3 and 8, and an unseen
        // position starts at 1 in both maps.
        ConcurrentHashMap<String, Integer> todayMap = data.todayShowCounts;
        if (!todayMap.isEmpty() && todayMap.containsKey(type)) {
            Integer existing = todayMap.get(type);
            if (existing != null) {
                todayCount = existing.intValue() + 1;
            }
        }
        todayMap.put(type, todayCount);

        // 更新累计展示次数
        int totalCount = 1;
        ConcurrentHashMap<String, Integer> totalMap = data.totalShowCounts;
        if (!totalMap.isEmpty() && totalMap.containsKey(type)) {
            Integer existing = totalMap.get(type);
            if (existing != null) {
                totalCount = existing.intValue() + 1;
            }
        }
        totalMap.put(type, totalCount);

        String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + todayCount;
        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + totalCount;

        // The write is asynchronous and its exceptions are dropped, so after a failed save memory
        // stays ahead of storage until the next successful one.
        saveCacheAsync(data);
    }


    /**
     * 单 key 持久化结构，三个字段一次序列化
     */
    private static class ShowCountData {
        /**
         * The name attributes fix the stored JSON keys, so renaming the Java fields keeps old data
         * readable. Changing a name attribute would load that map as null, which loadCache
         * replaces with an empty map.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> todayShowCounts;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> totalShowCounts;
    }
}
