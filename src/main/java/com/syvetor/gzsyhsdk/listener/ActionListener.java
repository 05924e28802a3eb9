package com.syvetor.gzsyhsdk.listener;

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
    void runWithCallback(LoadRequest request, BoolResultListener listener);
}
