package com.syvetor.gzsyhsdk.core;

import com.syvetor.gzsyhsdk.config.TestConfig;

/** The SDK's state after its start: whether it may run, the user's tag and its test settings. */
public class SdkState {
    /**
     * Allowed unless the start sets otherwise.
     */
    public boolean allow = true;
    public String tag;
    public TestConfig config;
}
