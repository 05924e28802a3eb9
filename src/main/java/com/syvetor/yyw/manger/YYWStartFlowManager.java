package com.syvetor.yyw.manger;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.main.SplashProvider;
import com.syvetor.yyw.config.PermissionConfig;
import com.syvetor.yyw.deskcomponent.WidgetManager;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The YYW start flow after the splash: it asks for the app's wallpaper (WallPagerCheckPermissionActivity), runs the
 * answer's action (the manger/ pieces: allow, reject, not enabled, finish), may ask the launcher to pin the widget
 * (StartRequestAction) and ends by posting the StartFlowEvent. The static helpers are the pieces' way in.
 */
public class YYWStartFlowManager {
    private static final YYWStartFlowManager INSTANCE = new YYWStartFlowManager();

    /**
     * NOT_GO_YYW_FLOW makes startFlow finish at once and makes needShowSplash false.
     */
    public enum START_FLOW_TYPE {GO_YYW_FLOW, NOT_GO_YYW_FLOW}

    private START_FLOW_TYPE startFlowType = START_FLOW_TYPE.GO_YYW_FLOW;
    private boolean appReady;
    private boolean flowRunning;
    private boolean flowFinished;
    private boolean paused;
    private boolean splashShowing;
    private boolean wallPaperRequesting;
    private boolean pageAnimating;
    private Function0<Unit> pendingAction;
    private Activity flowActivity;

    public static YYWStartFlowManager getInstance() {
        return INSTANCE;
    }

    public void setStartFlowType(START_FLOW_TYPE type) {
        startFlowType = type;
    }

    /** The main page exists: a new start flow may run. */
    public void onAppReady() {
        appReady = true;
        // Clears flowFinished so needShowSplash can be true again.
        flowFinished = false;
    }

    /** Starts the flow (unless the start goes without it): asks for the wallpaper when it is switched on. */
    public void startFlow(boolean isWifi) {
        // finishFlow still runs, so isFlowFinished is true and this start shows no splash.
        if (startFlowType == START_FLOW_TYPE.NOT_GO_YYW_FLOW) {
            finishFlow();
            return;
        }
        flowRunning = true;
        flowFinished = false;
        // The wallpaper page opens from the page in front. With none, the flow ends at once.
        flowActivity = ActivityUtils.getTopActivity();
        if (flowActivity == null) {
            finishFlow();
            return;
        }
        // A null result counts as false.
        final JustWallpaperFinishCallback finish = new JustWallpaperFinishCallback(this, flowActivity);
        Callback<Boolean> finishRunnable = new Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                finish.invoke(result != null && result);
            }
        };
        // When the wallpaper step is off, the not-enabled action gets the same finish callback and
        // wallPaperRequesting stays false.
        if (!isWallPaperEnabled()) {
            new NotEnableWallpaperAction(finishRunnable).invoke();
            return;
        }
        // Set before the page opens, so isHandlingLaunch is true while the chooser is up.
        wallPaperRequesting = true;
        WallPagerCheckPermissionActivity.start(flowActivity, new WallpaperPermissionListener(true,
                () -> new StartRequestAction(this).invoke(), null, this, finishRunnable));
    }

    /** The wallpaper step is on until the user refuses the wallpaper. */
    public Boolean isWallPaperEnabled() {
        return PermissionConfig.isSwitchOn();
    }

    public void setWallPaperRequesting(boolean requesting) {
        wallPaperRequesting = requesting;
    }

    public void pauseFlow() {
        paused = true;
    }

    /**
     * Resuming runs the deferred action right away.
     */
    public void resumeFlow() {
        paused = false;
        runPendingAction();
    }

    public void finishFlow() {
        flowRunning = false;
        flowFinished = true;
        wallPaperRequesting = false;
        // The finished flow holds no page.
        flowActivity = null;
    }

    public boolean isSplashShowing() {
        return splashShowing;
    }

    public boolean isFlowFinished() {
        return flowFinished;
    }

    public boolean isInStartFlow() {
        return flowRunning;
    }

    /**
     * Any wallpaper page counts, not only the one this flow opened.
     */
    public boolean isStartFlowActivity(Activity activity) {
        return activity != null && (activity == flowActivity || activity instanceof WallPagerCheckPermissionActivity);
    }

    /** The start flow's page is showing the launch ad (the splash). */
    public boolean isLaunchingAd() {
        // splashShowing is true only while the runnable of startSplashFlow runs.
        return flowRunning && splashShowing;
    }

    /** A launch is being handled: the flow is asking for the wallpaper. */
    public boolean isHandlingLaunch() {
        return flowRunning && wallPaperRequesting;
    }

    /** The flow waits: paused, or the main page is not ready yet. */
    public boolean isWaiting() {
        // appReady is never cleared, so after onAppReady only pausing makes the flow wait.
        return paused || !appReady;
    }

    /** An activity came to the front: the action the answer left for later runs now. */
    public void onActivityStarted() {
        // A paused flow keeps its action until resumeFlow.
        if (!paused) {
            runPendingAction();
        }
    }

    public boolean needShowSplash() {
        return !flowRunning && !flowFinished && startFlowType == START_FLOW_TYPE.GO_YYW_FLOW;
    }

    /** The flow takes the splash over while it runs; the runnable then goes on with the page. */
    public boolean handleSplash(Activity activity, Runnable runnable) {
        if (!flowRunning) {
            return false;
        }
        if (runnable != null) {
            // Runs synchronously on the caller's thread.
            runnable.run();
        }
        return true;
    }

    public void startSplashFlow(Activity activity, SplashProvider.Params params, Runnable runnable) {
        // true only during the synchronous run. Work the runnable posts for later sees false.
        splashShowing = true;
        if (runnable != null) {
            runnable.run();
        }
        splashShowing = false;
    }

    /** The next page opens after an ad unless the page change is animating. */
    public boolean shouldOpenNextPage() {
        return !pageAnimating;
    }

    public void setPageAnimating(boolean animating) {
        pageAnimating = animating;
    }

    private void runPendingAction() {
        // Cleared before running, so the action runs at most once and a new pending action it sets
        // is kept.
        Function0<Unit> action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.invoke();
        }
    }

    // The pieces' way in.
    static void handleWallPaperAllowed(YYWStartFlowManager manager, boolean isUserOurWallPaper, Callback<Boolean> finishRunnable) {
        // The pin request goes out only when the user set the app's wallpaper. The finish callback
        // runs in both cases, after it.
        manager.wallPaperRequesting = false;
        if (isUserOurWallPaper) {
            new StartRequestAction(manager).invoke();
        }
        new FinishCallbackAction(finishRunnable).invoke();
    }

    static void runOnActivity(YYWStartFlowManager manager, Activity activity, Runnable task) {
        // On the UI thread of a live page, otherwise at once on the calling thread.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    static void setFlowRunning(YYWStartFlowManager manager, boolean running) {
        manager.flowRunning = running;
    }

    static void setPendingAction(YYWStartFlowManager manager, Function0<Unit> action) {
        manager.pendingAction = action;
    }

    /** While the flow runs: pin the widget (when it is on and not on the home screen yet), then finish. */
    static boolean shouldRequestDeskAndFinish(YYWStartFlowManager manager) {
        // Never true together with shouldRequestDeskOnly, since they split on flowRunning.
        return manager.flowRunning && canPinWidget();
    }

    /** After the flow: only pin the widget. */
    static boolean shouldRequestDeskOnly(YYWStartFlowManager manager) {
        return !manager.flowRunning && canPinWidget();
    }

    static boolean shouldFinishOnly(YYWStartFlowManager manager) {
        // Also true whenever shouldRequestDeskAndFinish is, so the order the two are checked in
        // decides whether the widget is pinned.
        return manager.flowRunning;
    }

    private static boolean canPinWidget() {
        // Each call asks AppWidgetManager for all four types.
        return WidgetManager.INSTANCE.isEnabled() && !WidgetManager.INSTANCE.hasAddedWidget();
    }

    static void finishStartFlow(YYWStartFlowManager manager) {
        manager.finishFlow();
    }
}
