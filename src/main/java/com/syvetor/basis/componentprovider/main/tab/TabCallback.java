package com.syvetor.basis.componentprovider.main.tab;

/** Hands a page's answer back to its caller (a web page's pending call): progress, then the result. */
public interface TabCallback {
    void complete(String retValue);

    /**
     * Reports progress. Call it before complete, which ends the call.
     */
    void setProgressData(String value);

    void complete();
}
