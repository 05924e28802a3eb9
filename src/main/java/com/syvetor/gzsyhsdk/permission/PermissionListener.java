package com.syvetor.gzsyhsdk.permission;

/** The outcome of a permission request. */
public interface PermissionListener {
    void onSuccess();

    /**
     * A failure carries a code; success carries nothing.
     */
    void onFailed(int code);
}
