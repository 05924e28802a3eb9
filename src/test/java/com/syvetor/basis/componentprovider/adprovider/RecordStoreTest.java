package com.syvetor.basis.componentprovider.adprovider;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.LocalServer;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.utils.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    private static List<AdInfo2> saved() {
        // The store id and keys are hidden strings: the records sit under "" in the default store.
        return JSON.parseArray(KvStore.getInstance().getMMKV("").decodeString("", "[]"), AdInfo2.class);
    }

    private static void save(String adId) throws InterruptedException {
        AdInfo2 info = new AdInfo2();
        info.setAdId(adId);
        int before = saved().size();
        RecordStore.getInstance().saveInfoAsync(info);
        LocalServer.await(() -> saved().size() > before);
    }

    @Test
    public void keepsTheNewestRecordFirst() throws Exception {
        save("first");
        save("second");
        List<AdInfo2> records = saved();
        assertEquals(2, records.size());
        assertEquals("second", records.get(0).getAdId());
        assertEquals("first", records.get(1).getAdId());
    }
}
