/*
 * Callback called when the main tab screen reports it is ready.
 */
package com.syvetor.basis.componentprovider.main.tab;

public interface MainTabCallback {
    void onMainReady();
}
