/*
 * Reads and writes strings in the default MMKV store, opened through a null id; a missing key
 * returns the given default.
 */
package com.syvetor.basis.utils;

/** String values in the default key-value store. */
public class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public String get(String key, String defaultValue) {
        return KvStore.getDefault().getStore(null).decodeString(key, defaultValue);
    }

    public void put(String key, String value) {
        KvStore.getDefault().getStore(null).encode(key, value);
    }
}
