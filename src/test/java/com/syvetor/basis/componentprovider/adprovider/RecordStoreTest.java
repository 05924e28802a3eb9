/*
 * Checks that records handed to the record store end up in the default key-value store as a JSON
 * array, newest first, and that a burst of asynchronous saves loses none. saved() reads and parses
 * the stored array, defaulting to an empty one. save() waits until the array has grown, so each
 * assertion sees data that has settled.
 */
package com.syvetor.basis.componentprovider.adprovider;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.componentprovider.syh.bean.AdSourceInfo;
import com.syvetor.basis.utils.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    private static List<AdSourceInfo> saved() {
        // The store id and keys are hidden strings: the records sit under "" in the default store.
        return JSON.parseArray(KvStore.getInstance().getMMKV("").decodeString("", "[]"), AdSourceInfo.class);
    }

    /**
     * Takes the length before the call, so the wait ends when this record has been written and not
     * because of records saved earlier.
     */
    private static void save(String sourceId) throws InterruptedException {
        AdSourceInfo info = new AdSourceInfo();
        info.setSourceId(sourceId);
        int before = saved().size();
        RecordStore.getInstance().saveInfoAsync(info);
        runUntil(() -> saved().size() > before);
    }

    @Test
    public void keepsTheNewestRecordFirst() throws Exception {
        save("first");
        save("second");
        List<AdSourceInfo> records = saved();
        assertEquals(2, records.size());
        assertEquals("second", records.get(0).getSourceId());
        assertEquals("first", records.get(1).getSourceId());
    }

    @Test
    public void savesMadeTogetherAreAllKept() throws Exception {
        // All ten saves start without any wait in between, so a save that read the array before
        // another one wrote it would drop a record; expecting exactly 10 catches that.
        for (int i = 0; i < 10; i++) {
            AdSourceInfo info = new AdSourceInfo();
            info.setSourceId("ad" + i);
            RecordStore.getInstance().saveInfoAsync(info);
        }
        runUntil(() -> saved().size() == 10, 3000, 0);
        assertEquals(10, saved().size());
    }
}
