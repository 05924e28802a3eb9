package com.syvetor.yyw.utils;

import com.syvetor.basis.callback.Callback;
import com.syvetor.yyw.cache.ClickCacheStore;

/** The widgets' data: the stored click record, brought up to date on demand. */
public class DataRepository {
    public static final DataRepository INSTANCE = new DataRepository();
    private static final String KEY_WIDGET = "widget";

    /** Lifts the click locks whose time has come. */
    public void refresh() {
        ClickCacheStore.getClickLimit().checkUnLockAndSave();
    }

    /** Brings the data under {@code key} up to date, then answers true. */
    public void fetch(String key, Callback<Boolean> callback) {
        refresh();
        callback.onResult(true);
    }

    public String getKey() {
        // The only key this repository offers.
        return KEY_WIDGET;
    }
}
