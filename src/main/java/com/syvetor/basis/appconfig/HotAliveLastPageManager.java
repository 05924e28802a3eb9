/*
 * Keeps the pages a hot start may bring back as a list with the most recent last; each method is
 * synchronized on the singleton.
 */
package com.syvetor.basis.appconfig;

import java.util.ArrayList;
import java.util.List;

/** The pages a hot start may bring back, last added on top. */
public class HotAliveLastPageManager {
    private static final HotAliveLastPageManager INSTANCE = new HotAliveLastPageManager();
    private final List<HotAliveLastPageInfo> pages = new ArrayList<>();

    public static HotAliveLastPageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Removing first keeps one entry per page, so re-adding a page moves it to the end. Matching
     * uses equals, which HotAliveLastPageInfo does not override, so it is by identity.
     */
    public synchronized void addPage(HotAliveLastPageInfo info) {
        pages.remove(info);
        pages.add(info);
    }

    public synchronized void removePage(HotAliveLastPageInfo info) {
        pages.remove(info);
    }

    public synchronized void removePageByKey(String key) {
        // Drops every page with this key, and a null key matches pages without one.
        pages.removeIf(page -> page.pageKey == null ? key == null : page.pageKey.equals(key));
    }
}
