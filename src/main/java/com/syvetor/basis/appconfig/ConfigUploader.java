package com.syvetor.basis.appconfig;

import java.util.ArrayList;
import java.util.List;

/** Collects the state reports the app sends with its next config request. */
public class ConfigUploader {
    private static final ConfigUploader INSTANCE = new ConfigUploader();
    private final List<String> pending = new ArrayList<>();

    public static ConfigUploader getInstance() {
        return INSTANCE;
    }

    public synchronized void upload(String content) {
        // Kept in arrival order. Duplicates and null are kept as given.
        pending.add(content);
    }
}
