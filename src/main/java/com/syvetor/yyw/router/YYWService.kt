/*
 * Acts as the routed entry point of the widget, splash, ad and red-pocket module, and hands most
 * calls to module singletons such as the config, start-flow, ad, widget and tracking managers. The
 * main path starts in onAppForeground, which applies the RECENT_WINDOW_MS throttle and then calls
 * tryLaunchWidgetPage. That method classifies the current LaunchInfo tab and starts
 * GzWidgetService as a foreground service. launchWidgetService then parks a pendingRunnable and
 * arms a 6-second timeout on mainHandler. The next onActivityStarted runs that runnable, cancels
 * the timeout and schedules stopWidgetTask. Tasks queued in pendingTasksOnStart and
 * pendingTasksOnReady run later, in onAppInit and onSplashAdLoaded.
 */
package com.syvetor.yyw.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.syvetor.basis.adloader.TabNameStore
import com.syvetor.basis.appconfig.AccountManager
import com.syvetor.basis.appconfig.ConfigUploader
import com.syvetor.basis.appconfig.ForegroundStateManager
import com.syvetor.basis.appconfig.LaunchInfo
import com.syvetor.basis.appconfig.LaunchInfoManager
import com.syvetor.basis.buildinfo.AppInfo
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.callback.Callback2
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.SplashProvider
import com.syvetor.basis.componentprovider.syh.bean.AdInfo
import com.syvetor.basis.componentprovider.web.WebInterface
import com.syvetor.basis.componentprovider.yyw.IYYWService
import com.syvetor.basis.event.WidgetLaunchEvent
import com.syvetor.basis.statistics.LaunchStatistics
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.ConfigChecker
import com.syvetor.basis.utils.NetworkMonitor
import com.syvetor.basis.utils.StatusBarUtils
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.YYWConstants
import com.syvetor.yyw.activity.RedPocketReceivedActivity
import com.syvetor.yyw.activity.YYWTransparentActivity
import com.syvetor.yyw.analytics.ActivityStartTracker
import com.syvetor.yyw.analytics.AppDurationTracker
import com.syvetor.yyw.analytics.EventTracker
import com.syvetor.yyw.analytics.InitStateTracker
import com.syvetor.yyw.analytics.PermissionResultTracker
import com.syvetor.yyw.analytics.RedPocketTracker
import com.syvetor.yyw.analytics.SceneTracker
import com.syvetor.yyw.analytics.TabLaunchTracker
import com.syvetor.yyw.cache.ClickCacheStore
import com.syvetor.yyw.config.ConfigManager
import com.syvetor.yyw.config.YYWUserGroupTestManager
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider
import com.syvetor.yyw.deskcomponent.GzWidgetService
import com.syvetor.yyw.deskcomponent.WidgetManager
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicActivity
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicBroadcast
import com.syvetor.yyw.manger.AdManager
import com.syvetor.yyw.manger.AutoPullUpManager
import com.syvetor.yyw.manger.AutoStartChecker
import com.syvetor.yyw.manger.PageStateManager
import com.syvetor.yyw.manger.RedPocketStateManager
import com.syvetor.yyw.manger.SplashTimeReporter
import com.syvetor.yyw.manger.SwitchState
import com.syvetor.yyw.manger.YYWStartFlowManager
import com.syvetor.yyw.notification.YYWNotificationManager
import com.syvetor.yyw.notification.YYWNotificationPolytechnicActivity
import com.syvetor.yyw.permission.CanDrawOverlaysPermissionActivity
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity
import com.syvetor.yyw.redpocket.RedPocketLoader
import com.syvetor.yyw.redpocket.WidgetTabConfig
import com.syvetor.yyw.redpocket.RedPocketStateHolder
import com.syvetor.yyw.sdk.SdkInitializer
import com.syvetor.yyw.shortcut.ShortcutHelper
import com.syvetor.yyw.shortcut.ShortcutPolytechnicActivity
import com.syvetor.yyw.utils.AdActivityFlag
import com.syvetor.yyw.utils.CustomSplashPositionUtil
import com.syvetor.yyw.utils.DelayTaskHelper
import com.syvetor.yyw.utils.PermissionGuideHelper
import com.syvetor.yyw.wallpager.LiveWallpaperManager
import com.syvetor.yyw.wallpager.WallpaperConfig
import com.syvetor.yyw.web.YYWWebInterface
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registered with ARouter under this path, so callers obtain the instance through the router and
 * the IYYWService interface rather than by constructing it.
 */
@Route(path = "/yyw/service/main")
class YYWService : IYYWService {

    /** 启动小部件服务后待执行的 Runnable，在 onActivityStarted 中执行 */
    @Volatile
    private var pendingRunnable: Runnable? = null

    /** 启动小部件服务时是否处于前台 */
    private var launchedFromForeground = false

    /**
     * Filled only by onStartReady when there is no connection, and run then cleared in
     * onSplashAdLoaded; a copy-on-write list lets the drain loop iterate a stable snapshot even if
     * another thread adds meanwhile.
     */
    private val pendingTasksOnReady = CopyOnWriteArrayList<Runnable>()
    /**
     * Drained in list order and cleared by onAppInit; the tasks run on whatever thread calls
     * onAppInit.
     */
    private val pendingTasksOnStart = CopyOnWriteArrayList<Runnable>()

    /** 主线程 Handler，用于启动超时处理 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在 onActivityStarted 中延迟 2 秒执行，在 onAppForeground 中移除，用于重置小部件服务启动状态。
     */
    private val stopWidgetTask = Runnable {
        // Goes through resetWidgetServiceState, so a foreground return within two seconds of an
        // activity start keeps the GzWidgetService enabled flag alive, while a later one finds it
        // cleared.
        resetWidgetServiceState()
    }

    /** 回到前台时记录的页面名，启动小部件后上报 */
    private var pendingPageKey: String = ""

    /**
     * Clearing the GzWidgetService flag matters because onActivityStarted skips
     * handleActivityStart while it is set, and shouldSkipHotSplash returns true once for it; a
     * flag left stale would keep suppressing both.
     */
    private fun resetWidgetServiceState() {
        GzWidgetService.setEnabled(false)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * The SDK is also initialized from onAppInit (always) and onStartReady (when connected). This
     * path only runs with a connection, and it passes the wall clock as a lambda so the SDK reads
     * the time lazily.
     */
    override fun init(context: Context) {
        if (NetworkMonitor.getInstance().isConnected()) {
            SdkInitializer.getInstance().init(AppContextHolder.getApplication(), { System.currentTimeMillis() }, ConfigChecker.isDebug())
        }
    }

    override fun onAppInit() {
        // The start time is stored before SDK init, so anything the SDK reports during init can
        // already measure from it.
        EventTracker.setAppStartTime(System.currentTimeMillis())
        SdkInitializer.getInstance().init(
            AppContextHolder.getApplication(),
            { System.currentTimeMillis() },
            ConfigChecker.isDebug()
        )
        // Tasks run synchronously in insertion order, and the list is cleared only after all have
        // run, so each queued task runs once per drain.
        if( !pendingTasksOnStart.isEmpty()) {
            for (task in pendingTasksOnStart) {
                task.run()
            }
            pendingTasksOnStart.clear()
        }
    }

    @Deprecated(message = "\u7528Activity\u5b9e\u73b0\u5f00\u5c4f\u7684\u65b9\u5f0f\u5df2\u7ecf\u5f03\u7528")
    override fun isActivitySplash(): Boolean{
        // Always false; splash is no longer driven by an Activity here.
        return false
    }

    override fun onStartReady() {
        // Connectivity is sampled once, and that one value both feeds InitStateTracker and picks
        // the branch, so the two cannot disagree within a call.
        val isConnected = NetworkMonitor.getInstance().isConnected()
        InitStateTracker.setInitialized(isConnected)

        if(isConnected) {
            SdkInitializer.getInstance().init(
                AppContextHolder.getApplication(),
                { System.currentTimeMillis() },
                ConfigChecker.isDebug()
            )
            WallpaperConfig.getInstance().init()

            // Online, the pending delay tasks run immediately; offline, the same call is deferred
            // through runPendingWidgetTask until onSplashAdLoaded drains pendingTasksOnReady.
            DelayTaskHelper.getInstance().runPending()

            // The heavier startup work runs on a background thread one second after readiness, so
            // it does not compete with the first frames.
            BackgroundRunner.runInBackgroundDelayed({
                onDelayedInit()
            }, 1000L)
        } else {
            pendingTasksOnReady.add(Runnable { this.runPendingWidgetTask() })
        }
    }

    override fun checkAutoStart() {
        AutoStartChecker.getInstance().check()
    }

    override fun onWidgetShow(config: JSONObject ?) {
        // A null config yields an empty id rather than a crash, since the safe call short-circuits
        // to the elvis default.
        EventTracker.trackWidgetShow(config?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") ?: "", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun getSplashPolicy(): String {
        return CustomSplashPositionUtil.instance.splashPolicy
    }

    override fun isCustomSplashEnabled(): Boolean {
        return ConfigManager.getInstance().isWidgetEnabled()
    }

    override fun getSplashAdType(): String {
        return CustomSplashPositionUtil.instance.splashAdType
    }

    override fun getSceneName(sceneType: Int): String {
        return SceneTracker.widgetTypeName(sceneType)
    }

    override fun getSplashPosition(): String {
        return CustomSplashPositionUtil.instance.splashPosition
    }

    override fun getSplashScene(): String {
        return CustomSplashPositionUtil.instance.splashScene
    }

    override fun onHomeShown(activity: Activity ?) {
        // Clearing this flag makes isNoNeedSplashScreen return false from now on, until shortcut
        // code sets it again.
        ShortcutPolytechnicActivity.isNoNeedSplashScreenA2 = false
        EventTracker.trackHomeShow()
        EventTracker.startHomeTiming()
        // Runs the red-pocket expiry check, or the per-channel page upload, each time home is
        // shown.
        resetLaunchState()
        LiveWallpaperManager.getInstance().onHomeShown()
    }

    override fun resetWallpaper() {
        WallpaperConfig.getInstance().reset()
    }

    override fun onAutoStartResult(config: JSONObject ?) {
        // Records a home show, a fixed event, re-runs the auto-start check and finally a widget
        // click whose id comes from the config (empty when config is null).
        EventTracker.trackHomeShow()
        EventTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        AutoStartChecker.getInstance().check()

        EventTracker.trackWidgetClick(config?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") ?: "", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onPageChanged(page: String?) {
        // Page state is refreshed before the early return, so even the excluded page still updates
        // PageStateManager.
        PageStateManager.getInstance().refresh()

        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == page) {
            return
        }

        resetLaunchState()

        // hotStartHandled is set by handleWidgetAction; it suppresses the add-widget guide for
        // exactly one page change and is cleared in the else branch below.
        if (!BaseAppWidgetProvider.hotStartHandled) {
            // The cached flag is a nullable Boolean, so null is treated like false and falls into
            // the shouldShowGuide branch.
            if (YYWUserGroupTestManager.getInstance().getCachedFlag() == true) {
                // In this group the guide appears only while no widget has been added; the other
                // group defers the decision to WidgetManager.shouldShowGuide.
                if (!WidgetManager.hasAddedWidget()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    EventTracker.setWidgetGuideShown(true)
                    WidgetManager.showAddGuide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            } else {
                if (WidgetManager.shouldShowGuide()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    EventTracker.setWidgetGuideShown(true)
                    WidgetManager.showAddGuide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }

        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            BaseAppWidgetProvider.hotStartHandled = false
        }
    }

    override fun pauseStartFlow() {
        YYWStartFlowManager.getInstance().pauseFlow()
    }

    override fun resumeStartFlow() {
        YYWStartFlowManager.getInstance().resumeFlow()
    }

    override fun getModuleTag(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun onSplashFinished(params: SplashProvider.Params?) {
        // Only with a good signal does post-splash work run: shortcuts, the config listener and
        // wallpaper preload on the UI thread, and the notification check once the Syh service has
        // finished init.
        if (NetworkMonitor.getInstance().isSignalGood()) {
            EventTracker.trackSplashResult(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                ""
            )

            BackgroundRunner.runOnUiThread({
                ShortcutHelper.getInstance().updateShortcuts()

                registerConfigListener()

                WallpaperConfig.getInstance().preload()
            })

            ComponentManager.getInstance().getSyhService()
                .runAfterInit({
                    scheduleNotificationCheck()
                })
        } else {
            // With a poor signal the result is tracked with the splash scene (empty when params or
            // scene is null), and splash end is recorded immediately.
            EventTracker.trackSplashResult(StringDecoder.decode(byteArrayOf(), byteArrayOf()), params?.scene ?: "")
            EventTracker.trackSplashEnd()
        }
    }

    override fun updateShortcuts() {
        ShortcutHelper.getInstance().updateShortcuts()
    }

    override fun launchWidget(): Boolean {
        // Passing false takes the immediate foreground-service path in tryStartWidgetService,
        // still subject to the two-minute throttle.
        return tryStartWidgetService(false)
    }

    @Deprecated(message = "\u4f7f\u7528requestWallPaperWallpaper(boolean, android.app.Activity, java.lang.Runnable)")
    override fun requestWallPaper(activity: Activity, callback: Runnable?) {
        // Forwards with requestScene set to true.
        requestWallPaperWallpaper(true, activity, callback)
    }

    override fun isSplashShowing(): Boolean {
        return YYWStartFlowManager.getInstance().isSplashShowing()
    }

    override fun isStartFlowFinished(): Boolean {
        return YYWStartFlowManager.getInstance().isFlowFinished()
    }

    override fun isNoNeedSplashScreen(): Boolean {
        // Reads the static flag set by shortcut handling and reset by onHomeShown.
        val isNoNeedSplashScreenA2 = ShortcutPolytechnicActivity.isNoNeedSplashScreenA2
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isNoNeedSplashScreenA2
        return isNoNeedSplashScreenA2
    }

    override fun isStartFlowActivity(currentActivity: Activity): Boolean {
        return YYWStartFlowManager.getInstance().isStartFlowActivity(currentActivity)
    }

    override fun onWidgetExposure(config: JSONObject ?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config?.toString()
        EventTracker.trackWidgetShow(config?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") ?: "", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun isInStartFlow(): Boolean {
        return YYWStartFlowManager.getInstance().isInStartFlow()
    }

    override fun isCurrentPlayMode(messageType: String?): Boolean {
        // All three must hold: logged in, a non-empty type, and equality with the configured play
        // mode. A logged-out user gets false even for a matching type.
        return AccountManager.getInstance().isLoggedIn() && !messageType.isNullOrEmpty()
                && messageType == ConfigManager.getInstance().getPlayMode()
    }

    override fun getSdkVersion(): Int{
        return YYWConstants.SDK_VERSION.toInt()
    }

    override fun requestAdSwitch(config: Callback<Boolean>) {
        ConfigManager.getInstance().requestAdConfig(config)
    }

    override fun isRedPocketAvailable(): Boolean {
        return RedPocketStateHolder.getInstance().isAvailable()
    }

    override fun refreshRedPocket() {
        // Refreshes only when the holder reports it is needed, so repeated calls do not force
        // reloads.
        if (RedPocketStateHolder.getInstance().needRefresh()) {
            RedPocketStateHolder.getInstance().refresh()
        }
    }

    override fun onNotificationEvent(config: JSONObject ?) {
        EventTracker.trackNotification(config?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") ?: "", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onNotificationClick(config: JSONObject?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config?.toString()
        EventTracker.trackNotification(config?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") ?: "", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun updateSwitchState(content: String?) {
        // A null content leaves the switch state untouched.
        if(content != null) {
            SwitchState.applyKey(content)
        }
    }

    override fun onWidgetAdded(config: JSONObject ?) {
        EventTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Checks run in a fixed order and the first match returns true. Several of them consume a
     * one-shot flag (the service flag, the broadcast idle flag, the ad pending flag), so the same
     * cause skips only one hot splash.
     */
    override fun shouldSkipHotSplash(): Boolean {
        if (YYWStartFlowManager.getInstance().isInStartFlow()) {
            return true
        }

        if (YYWStartFlowManager.getInstance().isLaunchingAd()) {
            return true
        }

        if (GzWidgetService.isEnabled()) {
            // The flag is cleared here as well as by stopWidgetTask; whichever runs first consumes
            // it.
            GzWidgetService.setEnabled(false)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return true
        }

        if (!WidgetPolytechnicBroadcast.isIdle) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Setting isIdle back to true consumes the broadcast state, so the next call falls
            // through to the activity scan.
            WidgetPolytechnicBroadcast.isIdle = true
            return true
        }

        // Scans every activity in the stack, not just the top one, so any matching page anywhere
        // in the stack causes the skip.
        val activities = ActivityUtils.getActivityList()

        if (activities != null) {
            for (activity in activities) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val activityMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.javaClass.canonicalName
                // A null canonical name becomes an empty string, so the class comparisons below
                // never throw.
                val activityCanonicalName = activity.javaClass.canonicalName ?: ""
                if ((YYWNotificationPolytechnicActivity::class.java.canonicalName ?: "") == activityCanonicalName) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    return true
                }

                // The widget page suppresses the hot splash only when it does not itself request
                // the hot-start ad page.
                if ((WidgetPolytechnicActivity::class.java.canonicalName ?: "") == activityCanonicalName && !WidgetPolytechnicActivity.needHotStartAdPage) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val hotStartMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + WidgetPolytechnicActivity.needHotStartAdPage
                    return true
                }

                if ((ShortcutPolytechnicActivity::class.java.canonicalName ?: "") == activityCanonicalName && !ShortcutPolytechnicActivity.isNeedLaunchAdPage) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    return true
                }

                if ((RedPocketReceivedActivity::class.java.canonicalName ?: "") == activityCanonicalName) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    return true
                }

                // A prefix match identifies a family of activities; it skips only while
                // AdActivityFlag is pending, and consumes that flag.
                if (activityCanonicalName.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    if(AdActivityFlag.isPending()) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        AdActivityFlag.setPending(false)
                        return true
                    }
                }

                if ((YYWTransparentActivity::class.java.canonicalName ?: "") == activityCanonicalName) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    return true
                }
            }
        }

        // Reached only when nothing matched. With config loaded, a non-empty tab splash position
        // overwrites the current one unless the current one equals a fixed value. This branch
        // never changes the result, which is always false.
        if (AccountManager.getInstance().isConfigLoaded()) {
            val splashPosition = WidgetTabConfig.getSplashPosition()
            val currentPosition = CustomSplashPositionUtil.instance.splashPosition
            if (splashPosition.isNotEmpty() && currentPosition != StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                CustomSplashPositionUtil.instance.splashPosition = splashPosition
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val positionMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentPosition +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + splashPosition
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val positionMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + splashPosition +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentPosition
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val pageMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AdManager.getInstance().getPageName()
        }
        return false
    }

    override fun onAppBackground(activity: Activity?) {
        // The background time uses elapsedRealtime, a monotonic clock, unlike the wall-clock
        // launch times kept in the same store.
        AdManager.getInstance().onBackground()
        ActivityStartTracker.reset()
        ClickCacheStore.setBackgroundTime(SystemClock.elapsedRealtime())
    }

    override fun onConfigUpdate(config: JSONObject ?) {
    }

    override fun onMainActivityCreated(activity : Activity?) {
        // The click cache is cleared before the start flow is marked ready, so flow logic
        // triggered by onAppReady never sees values from an earlier session.
        ClickCacheStore.clear()

        YYWStartFlowManager.getInstance().onAppReady()

        // Activity handling waits until the Syh service reports ready, because handleActivityStart
        // queries it for game and voice activities.
        ComponentManager.getInstance()
            .getSyhService()
            .runWhenReady {
                handleActivityReady(activity)
            }
    }

    /**
     * Runs on a background thread one second after an online onStartReady; only the
     * network-dependent refreshes below are gated on signal quality.
     */
    private fun onDelayedInit() {
        AppDurationTracker.start()

        registerConfigListener()

        if (NetworkMonitor.getInstance().isSignalGood()) {
            AutoPullUpManager.getInstance().refresh()

            WallpaperConfig.getInstance().preload()
        }
    }

    /**
     * 注册配置变更监听器
     */
    private fun registerConfigListener() {
        // Whatever the result, true, false or null, the launch state is re-evaluated. This
        // listener is registered from both onDelayedInit and onSplashFinished, so it may fire more
        // than once.
        ConfigManager.getInstance().requestWidgetConfig(object : Callback<Boolean>() {
            override fun onResult(result: Boolean?) {
                resetLaunchState()
            }
        })
    }

    /**
     * 延迟 8 秒后更新通知栏
     */
    private fun scheduleNotificationCheck() {
        // Notification update runs on a background thread eight seconds after the Syh service
        // finishes init.
        BackgroundRunner.runInBackgroundDelayed({
            YYWNotificationManager.getInstance().update()
        }, 8000L)
    }

    /**
     * 执行待处理的延迟任务
     */
    private fun runPendingWidgetTask() {
        DelayTaskHelper.getInstance().runPending()
    }

    /**
     * 红包状态已领取且过期时重置，否则在指定渠道下上报页面信息
     */
    private fun resetLaunchState() {
        val stateManager = RedPocketStateManager.getInstance()
        // isReceived is nullable, so only an explicit true combined with expiry triggers the
        // reset; null or false goes to the channel branch.
        if (stateManager.isReceived() == true && stateManager.isExpired()) {
            // Both the static reset and the instance flag are cleared, then the tracker config is
            // nulled, so red-pocket tracking starts fresh.
            RedPocketStateManager.reset()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            stateManager.setReceived(false)

            RedPocketTracker.update(null)
        } else {
            val channel = AppInfo.CHANNEL
            // Six substring checks: a channel containing any one of them qualifies, and the page
            // upload happens only when the current page name also matches.
            if (channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                || channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                || channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                || channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                || channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                || channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            ) {
                val pageName = AdManager.getInstance().getPageName()
                if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == pageName) {
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    } catch (e: JSONException) {
                        // A failed put is only printed; the upload still proceeds with whatever
                        // the object holds, at worst an empty object.
                        e.printStackTrace()
                    }
                    ConfigUploader.getInstance()
                        .upload(jsonObject.toString())
                }
            }
        }
    }

    /**
     * 检测是否满足小部件启动条件
     *
     * @return true 表示启动了小部件页面, false 表示暂时不需要启动小部件页面
     */
    private fun tryLaunchWidgetPage(): Boolean {
        // The launch info is refreshed before it is read, so the time-up and signal checks see
        // current data. A null result falls to the false return at the end.
        LaunchInfoManager.getInstance().refresh()
        val launchInfo = LaunchInfoManager.getInstance().getLaunchInfo()

        if (launchInfo != null && launchInfo.isTimeUp()) {
            // A launch that needs signal is refused on a weak signal and returns false, so
            // onAppForeground records no launch time and will retry on the next foreground.
            if (!NetworkMonitor.isStrongSignal() && launchInfo.needSignal) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return false
            }

            var isShortcutLaunch = false
            var isWidgetLaunch = false

            val introduceTabName = launchInfo.tabInfo?.getName() ?: ""
            val isBackgroundTab: Boolean
            // Classification order matters: a tab whose name matches the first lookup is a
            // shortcut launch even if it also matches the widget tab or the background list.
            if (TabNameStore.getInstance()
                    .getTabName(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == introduceTabName
            ) {
                isShortcutLaunch = true
                isBackgroundTab = false
            } else if (TabNameStore.getInstance()
                    .getTabName(WidgetTabConfig.getWidgetTabKey()) == introduceTabName
            ) {
                isWidgetLaunch = true
                isBackgroundTab = false
            } else {
                // Only when neither direct match applies is the background tab list consulted, and
                // then only membership decides.
                isBackgroundTab = WidgetTabConfig.getBackgroundTabNames().contains(introduceTabName)
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val stateMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isShortcutLaunch +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isWidgetLaunch +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isBackgroundTab
            // A tab in none of the three categories returns false without starting anything.
            if (!isShortcutLaunch && !isWidgetLaunch && !isBackgroundTab) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val skipMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + introduceTabName
                return false
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val launchMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + introduceTabName

            val intent = Intent(AppContextHolder.getApplication(), GzWidgetService::class.java)

            // Shortcut launches open the VIP page, widget launches open a URL, and background tabs
            // only enable the widget. Only the first two post a WidgetLaunchEvent on the default
            // EventBus.
            if (isShortcutLaunch) {
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), GzWidgetService.ACTION_OPEN_VIP_PAGE)
                EventBus.getDefault().post(WidgetLaunchEvent())
            } else if (isWidgetLaunch) {
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), GzWidgetService.ACTION_OPEN_URL)
                EventBus.getDefault().post(WidgetLaunchEvent())
            } else {
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), GzWidgetService.ACTION_ENABLE_WIDGET)
            }

            //记录前后台状态，之后的页面跳转与启动 Service 相关
            launchedFromForeground = AccountManager.getInstance().isForeground()

            // In the foreground the service flag is raised before the posted start, so an
            // onActivityStarted arriving meanwhile skips handleActivityStart. In the background
            // the start is scheduled directly.
            if (launchedFromForeground) {
                GzWidgetService.setEnabled(true)
                StatusBarUtils.post(Runnable {
                    startWidgetServiceAsync(intent, launchInfo, introduceTabName, isWidgetLaunch, isShortcutLaunch)
                })
            } else {
                startWidgetServiceAsync(intent, launchInfo, introduceTabName, isWidgetLaunch, isShortcutLaunch)
            }
            // True means a start has been scheduled, not that the service is running;
            // onAppForeground uses it to store the launch time.
            return true
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return false
    }

    override fun isWidgetEnabled(): Boolean {
        return ConfigManager.getInstance().isWidgetEnabled()
    }

    /**
     * 小部件启动入口
     */
    private fun tryStartWidgetService(showSchemeAd: Boolean): Boolean {
        val lastLaunchTime = ClickCacheStore.getLastLaunchTime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val timeMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                TimeUtils.millis2String(lastLaunchTime) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                TimeUtils.millis2String(System.currentTimeMillis()) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                (System.currentTimeMillis() - lastLaunchTime) / 1000 + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Throttle: zero means never launched. For example, a launch 90 s ago gives 90000 <
        // 120000, so it returns false, while 150 s ago proceeds.
        if (lastLaunchTime > 0L && System.currentTimeMillis() - lastLaunchTime < RECENT_WINDOW_MS) {
            //两分钟内已启动过小部件页面，不再唤醒
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // The ad mode raises the service flag, picks a launch source from status bar visibility,
        // and defers the start through StatusBarUtils; the launch time is stored later by
        // startWidgetForegroundService.
        if (showSchemeAd) {
            GzWidgetService.setEnabled(true)

            if (StatusBarUtils.isStatusBarVisible()) {
                RedPocketTracker.launchSource = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                RedPocketTracker.launchSource = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

            StatusBarUtils.post(Runnable {
                startWidgetForegroundService()
            })
        } else {
            // The plain mode starts the service immediately with ACTION_ENABLE_WIDGET and stores
            // the launch time right away, so the throttle covers it from this call on.
            RedPocketTracker.launchSource = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            val intent = Intent(AppContextHolder.getApplication(), GzWidgetService::class.java).apply {
                putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), GzWidgetService.ACTION_ENABLE_WIDGET)
            }
            ContextCompat.startForegroundService(AppContextHolder.getApplication(), intent)

            //保存启动小部件时间
            ClickCacheStore.setLastLaunchTime(System.currentTimeMillis())
        }
        return true
    }

    /**
     * 在后台线程启动小部件页面
     */
    private fun startWidgetServiceAsync(
        serviceIntent: Intent,
        launchInfo: LaunchInfo,
        introduceTabName: String,
        isWidgetLaunch: Boolean,
        isShortcutLaunch: Boolean
    ) {
        // Moves the service start and timeout setup off the caller's thread; pendingRunnable is
        // @Volatile because it is written here and read on the main thread.
        BackgroundRunner.runInBackground {
            launchWidgetService(serviceIntent, launchInfo, introduceTabName, isWidgetLaunch, isShortcutLaunch)
        }
    }

    /**
     * 启动小部件页面，并在 6 秒后按超时处理
     */
    private fun launchWidgetService(
        serviceIntent: Intent,
        launchInfo: LaunchInfo,
        introduceTabName: String,
        isWidgetLaunch: Boolean,
        isShortcutLaunch: Boolean
    ) {
        // The launch style is fixed when the start is scheduled and captured by both the pending
        // runnable and the timeout, so success and timeout reports use the same style.
        val launchStyle = if (this.launchedFromForeground) {
            if (StatusBarUtils.isStatusBarVisible()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        // This runnable runs at most once, on the next connected onActivityStarted, and only if
        // the 6-second timeout has not cleared it first.
        this.pendingRunnable = Runnable {
            // The page key comes from trackActivityResume when a launch happened. It is reported
            // only if still set and the current page matches a fixed name, and it is cleared
            // either way.
            if (!TextUtils.isEmpty(pendingPageKey)
                && AdManager.getInstance().getPageName() == StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) {
                AdManager.getInstance().reportPage(
                    pendingPageKey,
                    false, NetworkMonitor.getInstance()
                    .isWifi(), null
                )
            }

            pendingPageKey = ""

            // The ad source is read when the runnable runs, not when it is built, and may be null;
            // both reporters receive it as is.
            val provider = launchInfo.adSourceRef?.get()

            LaunchStatistics.reportLaunch(provider, launchInfo.tabInfo, launchStyle)
            TabLaunchTracker.onTabLaunched(introduceTabName)
            // A hot launch without a signal requirement skips the launch ad. A hot launch that
            // needs signal shows it only on a strong signal and otherwise does nothing. Every
            // non-hot launch reaches a showLaunchAd call in one of the three remaining branches.
            if (launchInfo.isHotLaunch) {
                if (!launchInfo.needSignal) {
                    ComponentManager.getInstance().getSyhService().skipLaunchAd()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else if (NetworkMonitor.isStrongSignal()) {
                    ComponentManager.getInstance().getSyhService()
                        .showLaunchAd()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            } else if (NetworkMonitor.isStrongSignal()) {
                ComponentManager.getInstance().getSyhService()
                    .showLaunchAd()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else if (!isWidgetLaunch && !isShortcutLaunch) {
                ComponentManager.getInstance().getSyhService()
                    .showLaunchAd()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                ComponentManager.getInstance().getSyhService()
                    .showLaunchAd()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }

        // The runnable is assigned before the service starts, so an activity start caused by the
        // service already finds it.
        ContextCompat.startForegroundService(AppContextHolder.getApplication(), serviceIntent)

        // Any earlier timeout is dropped so only one is ever pending. The handler is otherwise
        // cleared only by onActivityStarted.
        this.mainHandler.removeCallbacksAndMessages(null)
        // If no connected activity start happens within 6000 ms, the runnable and page key are
        // discarded and a timeout is reported instead of a launch.
        this.mainHandler.postDelayed(Runnable {
            pendingRunnable = null
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            pendingPageKey = ""

            val provider = launchInfo.adSourceRef?.get()
            LaunchStatistics.reportLaunchTimeout(provider, launchInfo.tabInfo, launchStyle)
        }, 6000L)
    }

    /**
     * 启动前台服务，显示桌面小部件（类型2）
     */
    private fun startWidgetForegroundService() {
        val intent = Intent(AppContextHolder.getApplication(), GzWidgetService::class.java).apply {
            putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), GzWidgetService.ACTION_ENABLE_WIDGET)
        }
        ContextCompat.startForegroundService(AppContextHolder.getApplication(), intent)
        // The launch time is stored only after the start call, which runs from the StatusBarUtils
        // post in the ad mode of tryStartWidgetService.
        ClickCacheStore.setLastLaunchTime(System.currentTimeMillis())
    }

    /**
     * 主页面就绪后处理 Activity 启动
     */
    private fun handleActivityReady(activity: Activity?) {
        // A null activity from onMainActivityCreated is ignored.
        if (activity != null) {
            handleActivityStart(activity)
        }
    }

    /**
     * 处理 Activity 启动：
     * 1. 排除特殊页面
     * 2. 非指定渠道延迟 10 秒执行，指定渠道立即执行
     */
    private fun handleActivityStart(activity: Activity) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val activityMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName

        // Game, voice and the two permission activities are excluded, since the permission guide
        // must not appear over them.
        if (ComponentManager.getInstance().getSyhService().isGameActivity(activity)) {
            return
        }

        if (ComponentManager.getInstance().getSyhService().isVoiceActivity(activity)) {
            return
        }

        if (activity is WallPagerCheckPermissionActivity) {
            return
        }

        if (activity is CanDrawOverlaysPermissionActivity) {
            return
        }

        val channel = AppInfo.CHANNEL
        // Channels containing neither marker show the permission guide on a background thread ten
        // seconds later; channels containing either marker show it immediately.
        if (!channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            && !channel.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            BackgroundRunner.runInBackgroundDelayed({
                runDelayedStartup()
            }, 10000L)
            return
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        PermissionGuideHelper.checkAndShow()
    }

    /**
     * 延迟 10 秒后执行的启动任务
     */
    private fun runDelayedStartup() {
        // Has the same effect as the immediate path in handleActivityStart, but runs ten seconds
        // later on a background thread.
        PermissionGuideHelper.checkAndShow()
    }

    /**
     * 回到前台时记录页面并通知广告管理
     */
    private fun trackActivityResume(activity: Activity, hasLaunched: Boolean) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val activityMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity

        // Uses the same exclusions as handleActivityStart, plus the main service's resume
        // interception below.
        if (ComponentManager.getInstance().getSyhService().isGameActivity(activity)) {
            return
        }

        if (ComponentManager.getInstance().getSyhService().isVoiceActivity(activity)) {
            return
        }

        if (activity is WallPagerCheckPermissionActivity) {
            return
        }

        if (activity is CanDrawOverlaysPermissionActivity) {
            return
        }

        if (ComponentManager.getInstance().getMainService()
                .isInterceptResume()
        ) {
            return
        }

        // After a widget launch the current page name is kept for pendingRunnable to report;
        // without a launch the key keeps its previous value.
        if (hasLaunched) {
            val pageName = AdManager.getInstance().getPageName()
            this.pendingPageKey = pageName
        }
        AdManager.getInstance().onResume()
    }

    override fun requestLaunchConfig(callback: Callback<Boolean>?) {
        ConfigManager.getInstance().requestLaunchConfig(callback)
    }

    override fun requestWidgetConfig(callback: Callback<Boolean>?) {
        ConfigManager.getInstance().requestWidgetConfig(callback)
    }

    override fun requestAdConfig(callback: Callback2<Boolean, Boolean>?) {
        // The caller's callback, possibly null, is wrapped, and the ad-show callback receives the
        // config result.
        ConfigManager.getInstance().requestAdConfig(AdShowCallback(callback))
    }

    override fun showSplashAd(force: Boolean) {
        // Uses the default SplashCallback; showSplashAdWithCallback is the variant that takes the
        // caller's callback.
        AdManager.getInstance().showAd(StringDecoder.decode(byteArrayOf(), byteArrayOf()), force, SplashCallback())
    }

    override fun showSplashAdWithCallback(force: Boolean, callback: Callback<Boolean>?) {
        AdManager.getInstance().showAd(StringDecoder.decode(byteArrayOf(), byteArrayOf()), force, callback)
    }

    override fun resetTracking() {
        EventTracker.reset()
        SceneTracker.reset()
    }

    override fun createWebInterface(): WebInterface {
        return YYWWebInterface()
    }

    override fun handleWidgetAction(action: String, callback: Callback<Boolean>?) {
        // A matching action answers true before the guide is shown and sets hotStartHandled, so
        // the next onPageChanged skips its add-widget guide. The guide's own result is ignored.
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == action) {
            callback?.onResult(true)
            BaseAppWidgetProvider.hotStartHandled = true
            PermissionGuideHelper.showGuide(PermissionGuideHelper.getDefaultScene(), object : Callback<Boolean>() {
                override fun onResult(result: Boolean?) {
                }
            })
        } else {
            callback?.onResult(false)
        }
    }

    override fun onWidgetClick(config: JSONObject?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config?.toString()
        EventTracker.trackWidgetClick(config?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") ?: "", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun getServiceName(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun onAppForeground(activity: Activity) {
        // Offline, nothing runs, so a stopWidgetTask scheduled by onActivityStarted still fires.
        if (!NetworkMonitor.getInstance().isConnected()) {
            return
        }

        // Cancelling the reset here keeps the GzWidgetService flag for this foreground cycle. The
        // cancel comes before the start-flow check, so it happens even during the start flow.
        BackgroundRunner.removeUiCallback(this.stopWidgetTask)

        if (YYWStartFlowManager.getInstance().isInStartFlow()) {
            return
        }

        val hasLaunched: Boolean
        if (ConfigManager.getInstance().isWidgetEnabled()) {
            val lastLaunchTime = ClickCacheStore.getLastLaunchTime()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val timeMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    TimeUtils.millis2String(lastLaunchTime) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    TimeUtils.millis2String(System.currentTimeMillis()) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    (System.currentTimeMillis() - lastLaunchTime) / 1000 + StringDecoder.decode(byteArrayOf(), byteArrayOf())

            // The inverse of the tryStartWidgetService throttle. For example, a launch 3 min ago
            // gives 180000 >= 120000, so a new attempt is allowed; the time is stored only when
            // the attempt returns true.
            if (lastLaunchTime <= 0L || System.currentTimeMillis() - lastLaunchTime >= RECENT_WINDOW_MS) {
                hasLaunched = tryLaunchWidgetPage()
                if (hasLaunched) {
                    ClickCacheStore.setLastLaunchTime(System.currentTimeMillis())
                }
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                hasLaunched = false
            }
        } else {
            hasLaunched = false
        }

        // Red-pocket loading happens before the handling-launch return, so it runs even while a
        // launch is being handled.
        if (AccountManager.getInstance().isConfigLoaded()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            RedPocketLoader.load()
        }

        if (YYWStartFlowManager.getInstance().isHandlingLaunch()) {
            return
        }

        // These static click, shortcut and broadcast flags are reset only on a full foreground
        // pass, which ensures no stale entry state carries into this session.
        WidgetPolytechnicActivity.launchAppByClickWidget = false
        WidgetPolytechnicBroadcast.adPageRequested = false
        WidgetPolytechnicBroadcast.isIdle = true
        ShortcutPolytechnicActivity.launchAppByShortcut = false

        ActivityStartTracker.reset()

        trackActivityResume(activity, hasLaunched)

        // Refreshes config in the background of the flow; the result is ignored.
        ConfigManager.getInstance().requestConfig(object : Callback<Boolean>() {
            override fun onResult(result: Boolean?) {
            }
        })

        RedPocketStateManager.getInstance().checkState()

        // Auto pull-up is refreshed only when no widget page was launched in this pass, while the
        // wallpaper preload runs either way.
        if (!hasLaunched) {
            AutoPullUpManager.getInstance().refresh()
        }
        WallpaperConfig.getInstance().preload()
    }

    override fun releaseAd() {
        AdManager.getInstance().release()
    }

    override fun requestPinWidget(context: Context?, type: Int, showToast: Boolean): Boolean {
        // A null context falls back to the application context.
        return WidgetManager.requestPinWidget(context ?: AppContextHolder.getApplication(), type, showToast)
    }

    override fun addWidget(context: Context?, type : Int, reason: String?, showToast: Boolean) {
        WidgetManager.addWidget(context ?: AppContextHolder.getApplication(), type, reason ?: "", showToast)
    }

    override fun requestWallPaperWallpaper(requestScene: Boolean, activity: Activity, run: Runnable?) {
        //连接信号差，不走自启动流程
        if(!NetworkMonitor.getInstance().isSignalGood()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            YYWStartFlowManager.getInstance().setStartFlowType(
                YYWStartFlowManager.START_FLOW_TYPE.NOT_GO_YYW_FLOW
            )
            run?.run()
            return
        }

        val stateManager = RedPocketStateManager.getInstance()
        // Ads are preloaded unless the red pocket is received and expired, which is exactly the
        // condition resetLaunchState resets on.
        if (stateManager.isReceived() != true || !stateManager.isExpired()) {
            AdManager.getInstance().preload()
        }

        if (SwitchState.isEnabled) {
            val showCnt = YYWUserGroupTestManager.getInstance().getConfigValue()
            val application = AppContextHolder.getApplication()
            // The guide is shown once per missing widget. For example, a configured count of 3
            // with 1 widget present gives two non-forced calls; a count at or below the present
            // number gives none.
            val widgetCnt = showCnt - WidgetManager.getWidgetCount(application)
            if(widgetCnt > 0 ) {
                for (i in 0 until widgetCnt) {
                    WidgetManager.showAddGuide(StringDecoder.decode(byteArrayOf(), byteArrayOf()), force = false)
                }
            }
        }

        // The start flow begins with the current Wi-Fi state, and the callback runs after it on
        // the same thread.
        YYWStartFlowManager.getInstance().startFlow(NetworkMonitor.getInstance().isWifi())

        run?.run()
    }

    override fun setRedPocketState(sceneRedPacketState: Int) {
        RedPocketStateHolder.getInstance().setState(sceneRedPacketState)
    }

    override fun launchWidgetWithMode(showAd: Boolean): Boolean {
        // A true value takes the deferred ad path; false behaves like launchWidget. Both obey the
        // two-minute throttle.
        return tryStartWidgetService(showAd)
    }

    override fun clearCache() {
    }

    override fun startSplashFlow(
        activity: Activity?, params: SplashProvider.Params?, runnable: Runnable?
    ) {
        YYWStartFlowManager.getInstance().startSplashFlow(activity, params, runnable)
    }

    override fun trackSplashEnd() {
        EventTracker.trackSplashEnd()
    }

    override fun onWidgetRemoved(config: JSONObject ?) {
        EventTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun showAddWidgetGuide(scene: String, delay: Long) {
        WidgetManager.showAddGuide(scene, delay)
    }

    override fun updateRedPocketConfig(config: JSONObject ?) {
        RedPocketTracker.update(config)
    }

    override fun onSplashAdLoaded(launchAdInfo: AdInfo?) {
        // This drain runs the deferred runPendingWidgetTask from an offline onStartReady, then
        // reports splash timing.
        if (!pendingTasksOnReady.isEmpty()) {
            for (task in pendingTasksOnReady) {
                task.run()
            }
            pendingTasksOnReady.clear()
        }

        SplashTimeReporter.report()
    }

    override fun setNewUserState(newUserState: Int) {
        SceneTracker.setUserState(newUserState)
    }

    override fun needShowSplash(): Boolean {
        return YYWStartFlowManager.getInstance().needShowSplash()
    }

    override fun getVersionCode(): Int {
        return 19000102
    }

    override fun dismissPermissionGuide() {
        PermissionGuideHelper.dismiss()
    }

    override fun requestPermission(force: Boolean) {
        // Uses the default NotificationCallback; requestPermissionWithCallback lets the caller
        // supply one.
        PermissionGuideHelper.requestPermission(force, NotificationCallback())
    }

    override fun requestPermissionWithCallback(force: Boolean, callback: Callback<Boolean>?) {
        PermissionGuideHelper.requestPermission(force, callback)
    }

    override fun handleSplash(activity: Activity, runnable: Runnable?): Boolean {
        if (YYWStartFlowManager.getInstance().handleSplash(activity, runnable)) {
            return true
        }
        return false
    }

    override fun onPermissionResult(config: JSONObject?) {
        // A null config is ignored. optString returns an empty string for missing keys, so
        // incomplete records fall through without tracking.
        if (config != null) {
            val type = config.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (type == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                val result = config.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // One result value goes to the granted tracker with one field, another to the
                // denied tracker with two fields; any other value is ignored.
                if (result == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                    EventTracker.trackPermissionGranted(config.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                } else if (result == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                    EventTracker.trackPermissionDenied(
                        config.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        config.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    )
                }
            } else if (type == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                && config.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) {
                PermissionResultTracker.trackResult(
                    config.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    config.optBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Offline, the pending runnable is neither run nor cleared, so the 6-second timeout can
        // still fire and report.
        if (!NetworkMonitor.getInstance().isConnected()) {
            return
        }

        // Activity handling is suppressed while the start flow is waiting or running, and while
        // the widget service flag is set by a launch in progress.
        if (!YYWStartFlowManager.getInstance().isWaiting()
            && !YYWStartFlowManager.getInstance().isInStartFlow()
            && !GzWidgetService.isEnabled()
        ) {
            handleActivityStart(activity)
        }

        // The reset of the widget service flag fires in two seconds unless onAppForeground cancels
        // it first.
        BackgroundRunner.runOnUiThreadDelayed(this.stopWidgetTask, 2000L)

        // The volatile field is copied to a local so the runnable that is checked is the one that
        // runs; it is run before the timeout is cancelled and then nulled, so it executes at most
        // once.
        val runnable = pendingRunnable
        runnable?.run()
        pendingRunnable = null
        // Cancels the pending 6-second timeout, so a launch that produced an activity start is
        // never also reported as timed out.
        mainHandler.removeCallbacksAndMessages(null)

        ForegroundStateManager.getInstance().onForeground()
        YYWStartFlowManager.getInstance().onActivityStarted()
    }

    override fun isAutoStartEnabled(): Boolean {
        return AutoStartChecker.getInstance().isEnabled()
    }

    override fun getRedPocketScene(): String {
        return RedPocketStateHolder.getInstance().getScene()
    }

    override fun isRedPocketShowing(): Boolean {
        return RedPocketStateHolder.getInstance().isShowing()
    }

    override fun getPlayMode(): String {
        return ConfigManager.getInstance().getPlayMode()
    }

    override fun finishStartFlow() {
        YYWStartFlowManager.getInstance().finishFlow()
    }

    override fun onDestroy() {
    }

    override fun showAddWidgetGuide() {
        // Uses a fixed scene with no delay.
        showAddWidgetGuide(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0L)
    }

    override fun addWidgetDirectly() {
        // Always pins the recharge 4x1 type without a toast; the null context falls back to the
        // application in requestPinWidget.
        requestPinWidget(null, BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1, false)
    }

    override fun track(event: JSONObject?) {
        // Every tracked event is routed through the permission-result parser, so events that are
        // not permission records are ignored.
        onPermissionResult(event)
    }

    /**
     * The 120000 ms (two-minute) window is shared by onAppForeground and tryStartWidgetService,
     * both comparing against ClickCacheStore's wall-clock launch time.
     */
    companion object {
        /** 两次启动小部件页面的最小间隔 */
        const val RECENT_WINDOW_MS = 120000
    }
}
