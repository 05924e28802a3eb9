/*
 * Declares the widget module's service: three abstract methods every implementation must supply,
 * and a long list of default methods an implementation can override one by one. The defaults do
 * nothing or return empty strings, false, zero or null, with three exceptions. isStartFlowFinished
 * reports true, and startSplashFlow and requestWallPaperWallpaper run the Runnable they are given
 * at once. So a caller waiting on a splash or wallpaper step carries on, and a caller polling the
 * start flow sees it finished.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.callback.Callback2;
import com.syvetor.basis.componentprovider.main.SplashProvider;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo;
import com.syvetor.basis.componentprovider.web.WebInterface;

import org.json.JSONObject;

/**
 * The desktop-widget module's service, found through ARouter; YYWEmptyService stands in when it is absent.
 * The members below the first three are the YYW module's hooks: the bodies here are what the app gets without
 * the module (nothing happens, nothing is available).
 */
public interface IYYWService extends IProvider {
    /** Shows the guide that asks the user to add the app's widget. */
    void showAddWidgetGuide();

    /** Asks the launcher to add the app's widget without the guide. */
    void addWidgetDirectly();

    /** Tracks an event of the widget flow. */
    void track(JSONObject event);

    // the members YYWService overrides
    default void onAppInit() {
    }

    /**
     * Empty by default; these start, activity and page hooks are notifications with no result.
     */
    default void onStartReady() {
    }

    default void onMainActivityCreated(Activity activity) {
    }

    /**
     * YYWActivityCallbacks calls this when the first activity starts after all had stopped, before
     * onActivityStarted for that same activity.
     */
    default void onAppForeground(Activity activity) {
    }

    /**
     * YYWActivityCallbacks calls this when the started count drops to zero outside a configuration
     * change, right after ForegroundStateManager.onBackground.
     */
    default void onAppBackground(Activity activity) {
    }

    /**
     * YYWActivityCallbacks calls this on every activity start.
     */
    default void onActivityStarted(Activity activity) {
    }

    default void onHomeShown(Activity activity) {
    }

    default void onPageChanged(String page) {
    }

    default void onConfigUpdate(JSONObject config) {
    }

    default void onDestroy() {
    }

    default void clearCache() {
    }

    default String getModuleTag() {
        return "";
    }

    default String getServiceName() {
        return "";
    }

    /**
     * Both version getters return zero by default, so a caller comparing versions sees the lowest
     * value.
     */
    default int getSdkVersion() {
        return 0;
    }

    default int getVersionCode() {
        return 0;
    }

    default boolean isActivitySplash() {
        return false;
    }

    default void pauseStartFlow() {
    }

    default void resumeStartFlow() {
    }

    default void finishStartFlow() {
    }

    default boolean isSplashShowing() {
        return false;
    }

    /**
     * Returns true while isInStartFlow returns false, so by default the start flow counts as
     * already over.
     */
    default boolean isStartFlowFinished() {
        return true;
    }

    default boolean isInStartFlow() {
        return false;
    }

    default boolean isStartFlowActivity(Activity activity) {
        return false;
    }

    default boolean needShowSplash() {
        return false;
    }

    /**
     * Returns false and never runs the runnable, unlike startSplashFlow, so a caller that sees the
     * splash unhandled has to run its next step itself.
     */
    default boolean handleSplash(Activity activity, Runnable runnable) {
        return false;
    }

    /**
     * Skips the splash and runs the runnable at once on the calling thread; a null runnable is
     * ignored.
     */
    default void startSplashFlow(Activity activity, SplashProvider.Params params, Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    default void onSplashFinished(SplashProvider.Params params) {
    }

    default void trackSplashEnd() {
    }

    default void onSplashAdLoaded(AdInfo launchAdInfo) {
    }

    default boolean isNoNeedSplashScreen() {
        return false;
    }

    default boolean shouldSkipHotSplash() {
        return false;
    }

    default String getSplashPolicy() {
        return "";
    }

    default String getSplashAdType() {
        return "";
    }

    default String getSplashPosition() {
        return "";
    }

    default String getSplashScene() {
        return "";
    }

    default boolean isCustomSplashEnabled() {
        return false;
    }

    default void showSplashAd(boolean force) {
    }

    /**
     * The default never calls the callback, and neither do the request methods below that take
     * one.
     */
    default void showSplashAdWithCallback(boolean force, Callback<Boolean> callback) {
    }

    default void releaseAd() {
    }

    default void requestAdSwitch(Callback<Boolean> callback) {
    }

    default void requestAdConfig(Callback2<Boolean, Boolean> callback) {
    }

    default void requestLaunchConfig(Callback<Boolean> callback) {
    }

    default void requestWidgetConfig(Callback<Boolean> callback) {
    }

    default boolean launchWidget() {
        return false;
    }

    default boolean launchWidgetWithMode(boolean showAd) {
        return false;
    }

    default boolean isWidgetEnabled() {
        return false;
    }

    /**
     * Returns false for any context, type or toast flag, so by default no pin request is made.
     */
    default boolean requestPinWidget(Context context, int type, boolean showToast) {
        return false;
    }

    default void addWidget(Context context, int type, String reason, boolean showToast) {
    }

    default void showAddWidgetGuide(String scene, long delay) {
    }

    default void handleWidgetAction(String action, Callback<Boolean> callback) {
    }

    default void onWidgetShow(JSONObject config) {
    }

    default void onWidgetExposure(JSONObject config) {
    }

    default void onWidgetClick(JSONObject config) {
    }

    default void onWidgetAdded(JSONObject config) {
    }

    default void onWidgetRemoved(JSONObject config) {
    }

    /**
     * Deprecated, and its default drops the callback, while requestWallPaperWallpaper runs its
     * Runnable.
     */
    @Deprecated
    default void requestWallPaper(Activity activity, Runnable callback) {
    }

    /**
     * Runs run at once when it is non-null, whatever requestScene and activity are.
     */
    default void requestWallPaperWallpaper(boolean requestScene, Activity activity, Runnable run) {
        if (run != null) {
            run.run();
        }
    }

    default void resetWallpaper() {
    }

    default boolean isRedPocketAvailable() {
        return false;
    }

    default void refreshRedPocket() {
    }

    default void setRedPocketState(int state) {
    }

    default String getRedPocketScene() {
        return "";
    }

    default boolean isRedPocketShowing() {
        return false;
    }

    default void updateRedPocketConfig(JSONObject config) {
    }

    default void checkAutoStart() {
    }

    default boolean isAutoStartEnabled() {
        return false;
    }

    default void onAutoStartResult(JSONObject config) {
    }

    default void dismissPermissionGuide() {
    }

    default void requestPermission(boolean force) {
    }

    default void requestPermissionWithCallback(boolean force, Callback<Boolean> callback) {
    }

    default void onPermissionResult(JSONObject config) {
    }

    default void onNotificationEvent(JSONObject config) {
    }

    default void onNotificationClick(JSONObject config) {
    }

    default void updateShortcuts() {
    }

    default void updateSwitchState(String content) {
    }

    default boolean isCurrentPlayMode(String messageType) {
        return false;
    }

    default String getPlayMode() {
        return "";
    }

    default void setNewUserState(int newUserState) {
    }

    /**
     * Returns an empty string for every scene type.
     */
    default String getSceneName(int sceneType) {
        return "";
    }

    default void resetTracking() {
    }

    /**
     * Null by default, so callers must check the result before calling onCreate on it.
     */
    default WebInterface createWebInterface() {
        return null;
    }
}
