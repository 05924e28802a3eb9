/*
 * Holds a loader's per-request state: start time, retry count, event data and whether it was
 * reported.
 */
package com.syvetor.gzsyhsdk.loader;

import android.os.SystemClock;

import com.syvetor.gzsyhsdk.report.AdEventData;

/** One load request of a loader: when it started, its retries, its event and whether it was reported. */
public class AdSession {
    private long startTime;
    private int retryCount;
    private AdEventData eventData;
    private boolean reported;

    public void markStart() {
        // Uses the uptime clock rather than wall time, so durations measured from here ignore
        // system clock changes but exclude deep sleep.
        startTime = SystemClock.uptimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Stays 0 until set.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public AdEventData getEventData() {
        return eventData;
    }

    public void setEventData(AdEventData eventData) {
        this.eventData = eventData;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
