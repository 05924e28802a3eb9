package com.syvetor.basis.componentprovider.main.tab;

/** Told when the main page is ready. */
public interface MainPageListener {
    /**
     * Set through MainProvider, which keeps only one listener at a time.
     */
    void onReady();
}
