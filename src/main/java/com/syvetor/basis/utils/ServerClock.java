/*
 * Singleton that keeps server time as an offset from SystemClock.elapsedRealtime, which keeps
 * counting when the user changes the wall clock. Example: syncing 1000000 at elapsed 400 stores
 * 999600, and at elapsed 900 getServerTime returns 1000500. Before the first sync, device time is
 * returned.
 */
package com.syvetor.basis.utils;

import android.os.SystemClock;

public class ServerClock {
    private static volatile ServerClock mInstance;
    private boolean hasServerTime = false;
    private long timeOffset;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        if (mInstance == null) {
            synchronized (ServerClock.class) {
                if (mInstance == null) {
                    mInstance = new ServerClock();
                }
            }
        }
        return mInstance;
    }

    public synchronized long getServerTime() {
        if (!hasServerTime) {
            return System.currentTimeMillis();
        }
        return timeOffset + SystemClock.elapsedRealtime();
    }

    public synchronized long syncServerTime(long serverTime) {
        timeOffset = serverTime - SystemClock.elapsedRealtime();
        hasServerTime = true;
        return serverTime;
    }

}
