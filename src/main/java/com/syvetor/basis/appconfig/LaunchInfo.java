package com.syvetor.basis.appconfig;

import java.lang.ref.Reference;

/** A planned launch of one of the app's pages (a tab) on a hot start, as the launch config gives it. */
public class LaunchInfo {
    /** When the launch is due (ms since the epoch). */
    public long dueTime;
    /** The launch waits for a strong network signal. */
    public boolean needSignal;
    /** It is a hot start (the app was already running). */
    public boolean isHotLaunch;
    public TabInfo tabInfo;
    /** The ad that comes with the launch, if any. */
    public Reference<Object> adSourceRef;

    public boolean isTimeUp() {
        // Due at or after dueTime; a dueTime of 0 is always due.
        return System.currentTimeMillis() >= dueTime;
    }

    /** The tab a launch opens. */
    public static class TabInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
