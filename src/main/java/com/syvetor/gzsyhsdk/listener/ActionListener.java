/*
 * Declares a single action that runs with LoadParams and reports a success flag through the nested
 * BoolResultListener.
 */
package com.syvetor.gzsyhsdk.listener;

import com.syvetor.gzsyhsdk.loader.AdLoader.LoadParams;

public interface ActionListener {
    /**
     * 回调
     */
    interface BoolResultListener {
        void onResult(boolean success);
    }

    /**
     * 执行项
     */
    void runWithCallback(LoadParams request, BoolResultListener listener);
}
