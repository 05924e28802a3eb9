/*
 * Keeps a saved list of AdSourceInfo records as one JSON array string in an MMKV entry.
 * saveInfoAsync hands each record to BackgroundExecutor. There, addRecord loads the list, puts the
 * record at the front and writes the whole list back. addRecord is synchronized on the class, so
 * concurrent adds cannot overwrite each other's records. prepare runs a load on the executor and
 * throws the result away.
 */
package com.syvetor.basis.componentprovider.adprovider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.componentprovider.syh.bean.AdSourceInfo;
import com.syvetor.basis.utils.KvStore;
import com.syvetor.basis.utils.thread.BackgroundExecutor;
import com.syvetor.vipgift.StringDecoder;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class RecordStore {
    private static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String valueKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static RecordStore getInstance() {
        return InstanceHolder.instance;
    }

    private RecordStore() {
        KvStore.getInstance().getMMKV(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns null when the store is missing, the entry is empty or parsing fails. addRecord
     * treats null as an empty list.
     */
    private static List<AdSourceInfo> loadRecords() {
        MMKV mmkv = KvStore.getInstance().getMMKV(cacheKey);
        if (mmkv != null) {
            try {
                final String str = mmkv.decodeString(valueKey, "");
                if (!TextUtils.isEmpty(str)) {
                    return JSON.parseArray(str, AdSourceInfo.class);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static class InstanceHolder {
        private static final RecordStore instance = new RecordStore();
    }

    private static void saveRecords(List<AdSourceInfo> records) {
        MMKV mmkv = KvStore.getInstance().getMMKV(cacheKey);
        if (mmkv == null) {
            return;
        }
        // Replaces the whole stored array with the full list on each write.
        mmkv.encode(valueKey, JSON.toJSONString(records));
    }


    private static synchronized void addRecord(AdSourceInfo info) {
        List<AdSourceInfo> records = loadRecords();
        if (records == null) {
            records = new ArrayList<>();
        }
        // Index 0 keeps the newest record first. The list is never trimmed here.
        records.add(0, info);
        saveRecords(records);
    }

    /** Opens the store ahead of the first record. */
    public void prepare() {
        BackgroundExecutor.getInstance().execute(RecordStore::loadRecords);
    }

    public void saveInfoAsync(AdSourceInfo info) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                addRecord(info);
            }
        });
    }
}
