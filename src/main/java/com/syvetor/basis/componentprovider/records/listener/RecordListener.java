/*
 * Listener for changes to an enabled flag and a readiness signal.
 */
package com.syvetor.basis.componentprovider.records.listener;

public interface RecordListener {
    void onEnabledChanged(boolean enable);
    void onReady();
}
