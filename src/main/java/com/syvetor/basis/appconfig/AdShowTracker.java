/*
 * Keeps the ads now on screen and a running count of shows: onAdShow adds a record and counts it
 * unless it is excluded, and onAdClose removes it.
 */
package com.syvetor.basis.appconfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Follows the ads on screen and counts the shows that count. */
public class AdShowTracker {
    private static final AdShowTracker INSTANCE = new AdShowTracker();
    /**
     * Copy-on-write: a reader iterating the list sees a snapshot while ads are added or removed.
     */
    private final List<AdShowRecord> showing = new CopyOnWriteArrayList<>();
    private int showCount;

    public static AdShowTracker getInstance() {
        return INSTANCE;
    }

    public void onAdShow(AdShowRecord record) {
        showing.add(record);
        if (!record.excludeFromCount) {
            // Never lowered on close, so it totals counted shows rather than ads on screen.
            showCount++;
        }
    }

    public void onAdClose(AdShowRecord record) {
        showing.remove(record);
    }
}
