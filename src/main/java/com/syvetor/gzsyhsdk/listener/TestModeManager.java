package com.syvetor.gzsyhsdk.listener;

import android.app.Activity;

import com.syvetor.debugtool.DebugTool;
import com.syvetor.gzsyhsdk.debug.ADebugModel;

/** The SDK's test mode, and its test panel (the ad debug panel). */
public class TestModeManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final TestModeManager INSTANCE = new TestModeManager();
    /**
     * Volatile, so a switch made on one thread is seen by readers on others.
     */
    private volatile boolean testMode;

    public static TestModeManager getInstance() {
        return INSTANCE;
    }

    public void showTestPanel(Activity activity) {
        DebugTool.with(activity).addModel(new ADebugModel().buildDebugModel()).show();
    }

    /** Switches the test mode; when notify is false the change is kept quiet (nothing else to tell yet). */
    public void setTestMode(Boolean test, Boolean notify) {
        testMode = test;
    }
}
