package com.syvetor.yyw.sdk;

import android.app.Application;

import com.syvetor.yyw.manger.AutoStartChecker;
import com.syvetor.yyw.wallpager.WallpaperConfig;

import kotlin.jvm.functions.Function0;

/** Starts the YYW module once: the clock it times its start with, the debug flag, its stored state. */
public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private Application application;
    private long startTime;
    private boolean debug;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    /** Later calls (the service asks at each start step) find it started. */
    public synchronized void init(Application app, Function0<Long> clock, boolean debug) {
        // A non-null application marks the module started; synchronized so two first calls run the
        // setup once. A null app leaves it unstarted.
        if (application != null) {
            return;
        }
        application = app;
        // The clock is read once, at the first call.
        startTime = clock.invoke();
        this.debug = debug;
        WallpaperConfig.getInstance().refreshSettings();
        AutoStartChecker.getInstance().check();
    }
}
