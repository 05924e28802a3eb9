/*
 * Implements the YYW business service as an ARouter provider. Most queries and callbacks are
 * forwarded to one YYWBusinessEmptyService held in a field, and the rest return fixed values such
 * as null, false, true or 0. The launch and login entry points work differently: they read the
 * privacy and login services from ComponentManager and queue an event-recording Runnable with
 * runWhenLoggedIn or runWhenLoggedOut. They then either navigate to an ARouter path or reopen this
 * app's own package. The step value from StepCache reaches the caller only when AppInfo.VARIANT
 * matches one of four decoded identifiers.
 */
package com.syvetor.step.yyw

import android.content.ComponentName
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.appconfig.AppConfig
import com.syvetor.basis.bean.ItemBean
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.yyw.IYYWBusinessService
import com.syvetor.basis.componentprovider.yyw.YYWBusinessEmptyService
import com.syvetor.basis.componentprovider.yyw.model.FloatingWidget
import com.syvetor.basis.config.AppInfo
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.AppUtils
import com.syvetor.step.data.StepCache
import com.syvetor.vipgift.StringDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers the class under this path so ARouter can look it up by path.
 */
@Route(path = "/yyw_business/service/main")
class CDYYWBusinessService : IYYWBusinessService {
    /**
     * Single delegate created together with the service; every forwarding method uses this same
     * instance, so whatever state it keeps is shared across those calls.
     */
    private val emptyService = YYWBusinessEmptyService()

    /**
     * tipText is ignored; the result is always true, whatever handleAccountState decided.
     */
    override fun onSkipLogin(tipText: String?): Boolean {
        handleAccountState()
        return true
    }

    /**
     * Shares handleAccountState with onSkipLogin, so changing that method changes both login entry
     * points.
     */
    override fun onProfileLogin(tipText: String?): Boolean {
        handleAccountState()
        return true
    }

    /**
     * Hard-coded answer; no login or profile state is consulted.
     */
    override fun isLoggedInWithoutProfile(): Boolean {
        return false
    }

    override fun shouldHidePersonalInfo(): Boolean {
        return false
    }

    override fun loadFloatingWidget(callback: Callback<FloatingWidget>?) {
        emptyService.loadFloatingWidget(callback)
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    override fun init(context: Context?) {}

    /**
     * Readiness is whatever the delegate reports, and init does nothing, so no setup in this class
     * affects it.
     */
    override fun isServiceReady(): Boolean {
        return emptyService.isServiceReady()
    }

    override fun uploadParams(params: JSONObject?, callback: Callback<Boolean>?) {
        emptyService.uploadParams(params,callback)
    }


    override fun reset() {
        emptyService.reset()
    }

    /**
     * Returns null rather than an empty map, so callers must null-check before iterating.
     */
    override fun getItemMap(): MutableMap<Int, ItemBean>? {
        return null
    }

    override fun getTotalAmount(): String? = null

    override fun getTotalContribution(): String? = null

    override fun getNextEarnTime(): String? = null

    override fun verifyToken(token: String?, callback: Callback<Boolean>?) {
        emptyService.verifyToken(token, callback)
    }

    override fun refresh() {
        emptyService.refresh()
    }

    override fun getCurrentValue(): String? = null

    override fun checkStatus(callback: Callback<Boolean>?) {
        emptyService.checkStatus(callback)
    }

    /**
     * Reports true even when checkPrivacyAndLaunch only queues a Runnable and nothing has been
     * opened yet.
     */
    override fun launchApp(): Boolean {
        checkPrivacyAndLaunch()
        return true
    }

    override fun queryStepValue(callback: Callback<String>?) {
        // VARIANT is compared with equals against four decoded strings. On a match the callback
        // gets StepCache.currentValue(); otherwise it gets an empty string. Nothing happens when
        // callback is null.
        val variant = AppInfo.VARIANT
        // 命中任一标识时回调当前值，否则回调空串
        if (variant.equals(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            || variant.equals(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            || variant.equals(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            || variant.equals(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ) {
            callback?.onResult(StepCache.currentValue())
        } else {
            callback?.onResult("")
        }
    }

    override fun isAvailable(): Boolean {
        return emptyService.isAvailable()
    }

    override fun getStatusCode(): Int {
        return emptyService.getStatusCode()
    }

    override fun updateState(key: String?, enabled: Boolean, callback: Callback<Boolean>?) {
        emptyService.updateState(key, enabled, callback)
    }

    /**
     * The result depends on two flags. When neither is set, one event payload is built and the
     * path is chosen by shouldShowGuide, isLoginRequired and isLoggedIn. When either flag is set,
     * the method only reopens the app's own package.
     */
    fun checkPrivacyAndLaunch() {
        // 获取隐私服务与登录服务实例
        val privacyService = ComponentManager.factory.provider.privacyService
        val loginService = ComponentManager.factory.provider.loginService

        // 调用接口方法进行不同的逻辑处理
        val privacyAccepted = privacyService.isPrivacyAccepted()
        val locationGranted = privacyService.isPermissionGranted()

        // Example: accepted=false with granted=false enters this branch; accepted=true with
        // granted=false goes to the else branch and opens the app.
        if (!privacyAccepted && !locationGranted) {
            // Built once and captured by whichever Runnable is queued below. A JSONException from
            // put is only printed, and the object that is left is still recorded later.
            val eventParams = JSONObject().apply {
                try {
                    put(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // 登录服务处理
            if (loginService.shouldShowGuide()) {
                // Guide shown: a required login queues record-and-route on the logged-in callback,
                // and otherwise record-and-route goes on the logged-out callback, so navigation
                // waits for that callback.
                if (loginService.isLoginRequired()) {
                    // 需要登录
                    loginService.runWhenLoggedIn(object : Runnable {
                        override fun run() {
                            // 登录成功后的操作
                            trackAndOpenRoute(eventParams)
                        }
                    })
                } else {
                    // 不需要登录
                    loginService.runWhenLoggedOut(object : Runnable {
                        override fun run() {
                            trackAndNavigate(eventParams)
                        }
                    })
                }
            } else {
                // 不需要显示引导页
                if (loginService.isLoggedIn()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Unlike the guide branches, navigation below runs at once rather than inside
                    // the Runnable, so it does not wait for the recording callback.
                    loginService.runWhenLoggedIn(object : Runnable {
                        override fun run() {
                            trackEvent(eventParams)
                        }
                    })

                    // 执行路由操作
                    ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).navigation()
                } else {
                    loginService.runWhenLoggedOut(object : Runnable {
                        override fun run() {
                            trackAndLog(eventParams)
                        }
                    })
                    // Reopens this app by its own package name, using the application context so
                    // no Activity is needed.
                    AppUtils.openApp(AppContextHolder.getAppContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName())
                }
            }
        } else {
            // 权限同意的情况下执行不同操作
            if (privacyAccepted) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            if (locationGranted) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // Reached when at least one of the two flags is true.
            AppUtils.openApp(AppContextHolder.getAppContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName())
        }
    }

    // 统一的事件记录
    private fun trackEvent(eventParams: JSONObject) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The payload is turned into JSON text with toString before it goes to AppConfig.
        AppConfig.instance().recordEvent(eventParams.toString())
    }

    // 统一的事件记录
    private fun trackAndOpenRoute(eventParams: JSONObject) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Recording comes before navigation, so the event is handed to AppConfig before the route
        // is opened.
        AppConfig.instance().recordEvent(eventParams.toString())

        // 统一路由跳转
        ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).navigation()
    }

    // 记录事件后进行路由跳转
    private fun trackAndNavigate(eventParams: JSONObject) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        AppConfig.instance().recordEvent(eventParams.toString())

        // 统一路由跳转
        ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).navigation()
    }

    // 记录事件并拼接日志内容
    private fun trackAndLog(eventParams: JSONObject) {
        // Records only; unlike the other track helpers this one navigates nowhere.
        AppConfig.instance().recordEvent(eventParams.toString())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + eventParams
    }

    // 默认处理逻辑
    private fun trackDefaultEvent() {
        // A fresh payload is built on every call, so nothing carries over between recordings.
        val defaultEventParams = JSONObject().apply {
            try {
                put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        AppConfig.instance().recordEvent(defaultEventParams.toString())
    }

    /**
     * A logged-in account gets trackEmptyEvent queued, and a route opens only when isAgreed
     * returns false. A logged-out account gets trackDefaultEvent queued and the app reopened.
     */
    private fun handleAccountState() {
        // 获取 LoginService 实例
        val loginService = ComponentManager.factory.provider.loginService

        // 判断账户是否已登录，并执行相应的逻辑
        if (loginService.isLoggedIn()) {
            loginService.runWhenLoggedIn(object : Runnable {
                override fun run() {
                    // 已登录账户的逻辑
                    trackEmptyEvent()
                }
            })
            // The check uses whatever Activity is on top at the moment of the call.
            if (!loginService.isAgreed(ActivityUtils.getTopActivity())) {
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).navigation()
            }
        } else {
            loginService.runWhenLoggedOut(object : Runnable {
                override fun run() {
                    // 未登录账户的逻辑
                    trackDefaultEvent()
                }
            })
            AppUtils.openApp(AppContextHolder.getAppContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName())
        }
    }

    // 记录已登录账户的事件
    private fun trackEmptyEvent() {
        // Same structure as trackDefaultEvent; they differ in which login state queues them.
        val emptyEventParams = JSONObject().apply {
            try {
                put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        AppConfig.instance().recordEvent(emptyEventParams.toString())
    }

    override fun restorePermission() {
        // 不做任何事
    }



    override fun getExtraInfo(): String? = null

    /**
     * Fixed answers: no token is examined, and isRealUser below treats every caller as a real
     * user.
     */
    override fun isAccountOwner(token: String?): Boolean = false

    override fun canRestore(): Boolean {
        return emptyService.canRestore()
    }


    override fun isRealUser(): Boolean = true

    override fun getAccessToken(): String? = null

    override fun getUserInfo(): String? = null

    override fun uploadConfig(params: String?) {
    }


    /**
     * The String parameter is ignored and the result is always false.
     */
    override fun hasAbnormalConfig(callback: String?): Boolean = false

    override fun getComponentName(
        context: Context?,
        key: Int,
    ): ComponentName {
        // Forwarded unchanged, so the component for each key is decided entirely by the delegate.
        return emptyService.getComponentName(context,key)
    }

    override fun needSingleDialogCheck(): Boolean {
        return emptyService.needSingleDialogCheck()
    }


    /**
     * Returns 0 without asking the delegate, unlike needSingleDialogCheck just above.
     */
    override fun getDialogType(): Int = 0

}
