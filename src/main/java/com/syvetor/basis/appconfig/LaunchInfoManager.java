package com.syvetor.basis.appconfig;

/** Keeps the next planned launch; the launch config hands it over, refresh() drops one that is used up. */
public class LaunchInfoManager {
    private static final LaunchInfoManager INSTANCE = new LaunchInfoManager();
    private LaunchInfo launchInfo;
    private LaunchInfo launched;

    public static LaunchInfoManager getInstance() {
        return INSTANCE;
    }

    /** A launch that has already run once (it was handed out while due) is not handed out again. */
    public synchronized void refresh() {
        // Identity check: only the very object handed out while due is dropped.
        if (launchInfo != null && launchInfo == launched) {
            launchInfo = null;
        }
    }

    public synchronized LaunchInfo getLaunchInfo() {
        if (launchInfo != null && launchInfo.isTimeUp()) {
            // A due launch is marked as launched when handed out. A launch not yet due is still
            // handed out, but unmarked, so refresh() keeps it.
            launched = launchInfo;
        }
        return launchInfo;
    }
}
