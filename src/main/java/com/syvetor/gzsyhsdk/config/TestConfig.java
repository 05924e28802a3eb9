package com.syvetor.gzsyhsdk.config;

/** The SDK's test settings: whether permission requests are answered as granted without asking. */
public class TestConfig {
    /**
     * Read by PermissionHelper.request; when true, no dialog is shown and the listener hears
     * success.
     */
    public static boolean isOverridePermissionRequests;
}
