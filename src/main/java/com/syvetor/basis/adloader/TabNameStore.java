package com.syvetor.basis.adloader;

import java.util.HashMap;
import java.util.Map;

/** The names the main tabs show, by tab key; a tab without a configured name is shown under its key. */
public class TabNameStore {
    private static final TabNameStore INSTANCE = new TabNameStore();
    private final Map<String, String> names = new HashMap<>();

    public static TabNameStore getInstance() {
        return INSTANCE;
    }

    public synchronized String getTabName(String key) {
        String name = names.get(key);
        // Falls back to the key itself, so a tab never shows a null name unless its key is null.
        return name != null ? name : key;
    }
}
