package com.syvetor.main;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.InitCallback;
import com.syvetor.basis.componentprovider.yyw.YYWActivityCallbacks;
import com.syvetor.basis.heartbeat.OnlineTimeReporter;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.step.step.StepCounterService;

/** The app's start: fills the context holder, follows the activities and sets up the components. */
public class MainApplication extends Application {
    // the widget receivers read the context in their static fields, and the system may create them
    // before onCreate: the holder is filled as soon as the application has its context.
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        AppContextHolder.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same application object as in attachBaseContext.
        AppContextHolder.init(this);
        // Registered before the components are set up, so the tracker sees every activity they
        // start.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        Utils.init(this);
        // Must come before getYywService and getGzSyhService are asked for below.
        ComponentManager.getInstance().setup(this);
        registerActivityLifecycleCallbacks(new YYWActivityCallbacks());
        ComponentManager.getInstance().getYywService().onAppInit();
        OnlineTimeReporter.start();
        // Starts listening to the step sensor now; the service is one instance for the whole
        // process.
        StepCounterService.Companion.getInstance().start(this);
        ComponentManager.getInstance().getGzSyhService().initSdk(this, new InitCallback() { });
    }
}
