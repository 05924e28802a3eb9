package com.tencent.mmkv;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement for Tencent's MMKV key-value store, whose native library cannot load on the JVM host.
 * Each store id is kept in the framework's SharedPreferences; only the members the app calls.
 */
public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** The store of the running application (looked up each time: a store outlives no application). */
    private SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    /**
     * Unlike MMKV, which throws unless MMKV.initialize ran first, this stub needs no initialize
     * call.
     */
    public static MMKV defaultMMKV() {
        return new MMKV(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String id) {
        return new MMKV(id);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public boolean encode(String key, String value) {
        return preferences().edit().putString(key, value).commit();
    }

    public boolean containsKey(String key) {
        return preferences().contains(key);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences().edit().putInt(key, value);
        editor.commit();
        return editor;
    }

    public boolean encode(String key, boolean value) {
        return preferences().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return preferences().edit().putLong(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }
}
