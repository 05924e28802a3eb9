/*
 * Wraps the SharedPreferences file "app_preferences" in a process-wide singleton. Reads go
 * straight to the file. Puts collect in one shared editor until apply writes them, so
 * putInt(...).putLong(...).apply() saves both together.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preference store: typed values under keys, written together by apply(). */
public class PreferenceStore {
    private static final String NAME = "app_preferences";
    private static volatile PreferenceStore instance;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field makes one instance; only the first context
     * given is used.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public static PreferenceStore getInstance() {
        // Needs AppContextHolder to hold the Application unless an instance already exists.
        return getInstance(AppContextHolder.getContext());
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public synchronized PreferenceStore putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public synchronized PreferenceStore putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    /**
     * Clears the editor after writing, so the next put starts a new edit; with no pending put it
     * does nothing.
     */
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    /**
     * Reached only from the synchronized puts, so all of them share one editor.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}
