/*
 * Stores ad show counters as JSON in a key-value store and reads them back: one record holds
 * counts per position, the other holds per-type counts for today and in total. Saves run later on
 * a background executor, and any exception is swallowed, so a caller cannot tell whether a write
 * succeeded. Loads run on the calling thread and never return null. A missing, unparsable or
 * partly empty record is replaced by a fresh one stamped with the current time, and any absent map
 * is filled with an empty concurrent map.
 */
package com.syvetor.gzsyhsdk.ad.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.KvStore;
import com.syvetor.basis.utils.thread.BackgroundExecutor;
import com.syvetor.vipgift.StringDecoder;

import java.util.concurrent.ConcurrentHashMap;

public class AdShowCountCache {

    /**
     * Key for the serialized position record inside the opened store.
     */
    private static final String positionCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Key for the serialized type record, kept apart from the position key so the two records do
     * not overwrite each other.
     */
    private static final String typeCacheKey = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * The lambda holds the object itself, so its JSON is built when the task runs, not when this
     * is called, and it includes any changes made in between.
     */
    public static void saveTypeShowCount(TypeShowCount adTypeShowCount){
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                KvStore.getInstance()
                    .open(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .encode(typeCacheKey, JSON.toJSONString(adTypeShowCount));

            } catch (Exception exception) {
            }
        });
    }

    /**
     * Returns a usable record even when nothing has been saved yet.
     */
    public static TypeShowCount loadTypeShowCount(){
        TypeShowCount typeShowCount = null;
        try {
            String res = KvStore.getInstance()
                .open(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .decodeString(typeCacheKey);
            // Any exception from the store or from parsing leaves the value null, and the fallback
            // below then handles it.
            typeShowCount = com.alibaba.fastjson.JSON.parseObject(res, TypeShowCount.class);
        } catch (Exception exception) {
        }
        // The fresh record's creation time is now, so its counting period starts at this load.
        if (typeShowCount == null) {
            typeShowCount = new TypeShowCount();
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayCounts = new ConcurrentHashMap<>();
            typeShowCount.totalCounts = new ConcurrentHashMap<>();
        }
        // Stored JSON may lack a map field, and that leaves the field null after parsing, so each
        // map is checked on its own.
        if (typeShowCount.todayCounts == null){
            typeShowCount.todayCounts = new ConcurrentHashMap<>();
        }
        if (typeShowCount.totalCounts == null){
            typeShowCount.totalCounts = new ConcurrentHashMap<>();
        }
        return typeShowCount;
    }

    public static void savePositionShowCount(PositionShowCount adPositionCurrentShowCount){
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                KvStore.getInstance()
                    .open(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .encode(positionCacheKey, JSON.toJSONString(adPositionCurrentShowCount));

            } catch (Exception exception) {
            }
        });
    }

    @NonNull
    public static PositionShowCount loadPositionShowCount(){
        PositionShowCount positionShowCount = null;
        try {
            String res = KvStore.getInstance()
                .open(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .decodeString(positionCacheKey);
            // Empty text is skipped, so no parse is attempted for a key that was never written.
            if (!TextUtils.isEmpty(res)) {
                positionShowCount = JSON.parseObject(res, PositionShowCount.class);
            }
        } catch (Exception exception) {
        }
        if (positionShowCount == null) {
            positionShowCount = new PositionShowCount();
            positionShowCount.creationTime = System.currentTimeMillis();
            positionShowCount.positionCounts = new ConcurrentHashMap<>();
        }
        if (positionShowCount.positionCounts == null){
            positionShowCount.positionCounts = new ConcurrentHashMap<>();
        }
        return positionShowCount;
    }

    /**
     * The JSON names fix the stored field names. Renaming them would leave old records parsing
     * with null maps, which the load method then resets to empty.
     */
    public static class PositionShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> positionCounts;
    }

    public static class TypeShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayCounts;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalCounts;
    }
}
