package com.syvetor.basis.componentprovider.syh.callback;

/** The outcome of a request (e.g. permissions). */
public interface ResultCallback {
    void onSuccess();

    /**
     * Only failure carries a code; success reports nothing more.
     */
    void onFailed(int code);
}
