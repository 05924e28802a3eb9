/*
 * Opens MMKV stores by id: null or empty gives the default store, any other id its own named
 * store. getStore, getMMKV and open all do the same.
 */
package com.syvetor.basis.utils;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/** Named key-value stores (MMKV); an empty id is the default store. */
public class KvStore {
    private static final KvStore INSTANCE = new KvStore();

    public static KvStore getInstance() {
        return INSTANCE;
    }

    public static KvStore getDefault() {
        return INSTANCE;
    }

    public MMKV getStore(String id) {
        return TextUtils.isEmpty(id) ? MMKV.defaultMMKV() : MMKV.mmkvWithID(id);
    }

    public MMKV getMMKV(String id) {
        return getStore(id);
    }

    public MMKV open(String id) {
        return getStore(id);
    }
}
