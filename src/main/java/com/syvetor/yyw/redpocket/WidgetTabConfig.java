package com.syvetor.yyw.redpocket;

import com.syvetor.basis.utils.KvStore;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** The widget tab's config: the splash ad position, the widget's tab key and the tabs a hot start may open. */
public class WidgetTabConfig {
    private static final String STORE_ID = "yyw_widget_tab";

    private static MMKV store() {
        return KvStore.getInstance().getStore(STORE_ID);
    }

    public static String getSplashPosition() {
        // Empty when the key was never written.
        return store().decodeString("splash_position", "");
    }

    public static String getWidgetTabKey() {
        return store().decodeString("widget_tab_key", "");
    }

    /** The tab names a hot start may open in the background (comma separated in the config). */
    public static Collection<String> getBackgroundTabNames() {
        String names = store().decodeString("background_tabs", "");
        // An empty value gives an empty list, not one empty name; names are not trimmed, so "a, b"
        // yields "a" and " b".
        return names.isEmpty() ? Collections.emptyList() : Arrays.asList(names.split(","));
    }
}
