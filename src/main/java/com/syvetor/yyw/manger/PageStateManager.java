package com.syvetor.yyw.manger;

/** Counts the main page's page changes (refreshed on each). */
public class PageStateManager {
    private static final PageStateManager INSTANCE = new PageStateManager();
    private int changes;

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        // Counts up by one per page change and starts at 0 in each process.
        changes++;
    }
}
