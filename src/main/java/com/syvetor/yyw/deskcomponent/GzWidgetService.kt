/*
 * Turns a start intent into one of several app navigations, run on a background thread while the
 * service briefly holds a foreground notification. onStartCommand posts the notification, reads an
 * integer action from the intent and hands both to the companion's handleAction through
 * BackgroundRunner, then calls stopSelf. handleAction picks a branch: relaunch this app, request
 * an ad whose callback navigates through ARouter, or open a route taken from the intent's message
 * extra. The branches for actions 2, 3 and 4 set the shared companion flag widgetEnabled, which
 * isEnabled reports.
 */
package com.syvetor.yyw.deskcomponent

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.AppUtils
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.R
import com.syvetor.yyw.manger.AdManager

class GzWidgetService : Service() {

    /**
     * Action codes matched in handleAction; ACTION_REFRESH_WIDGET has no branch of its own, so it
     * takes the else path.
     */
    companion object {
        const val ACTION_REFRESH_WIDGET = 1
        const val ACTION_ENABLE_WIDGET = 2
        const val ACTION_OPEN_VIP_PAGE = 3

        const val ACTION_OPEN_URL = 4

        const val NOTIFICATION_ID = 10001
        /**
         * Channel id and name are used by both NotificationChannel and Notification.Builder, so
         * both must refer to the same channel; they are computed once when the companion
         * initializes.
         */
        @JvmField
        val CHANNEL_ID = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val CHANNEL_NAME = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val EXTRA_MESSAGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val EXTRA_ACTION = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Held in the companion, so the flag is shared by every service instance in the process;
         * within this class setEnabled is only ever called with true.
         */
        private var widgetEnabled = false

        fun setEnabled(enabled: Boolean) {
            widgetEnabled = enabled
        }

        /**
         * Sets the flag, then relaunches this app by its own package name.
         */
        fun enableAndStartService() {
            setEnabled(true)
            AppUtils.openApp(AppContextHolder.getContext(),
                com.blankj.utilcode.util.AppUtils.getAppPackageName())
        }

        fun openBooleanRoute() {
            setEnabled(true)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Navigation does not happen here but only when AdManager invokes the callback.
            AdManager.getInstance().requestAd(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, NavigateWithBooleanCallback())
        }

        /**
         * The Boolean result is ignored, so the route opens for true, false or null alike; 0 is
         * passed for both transition animations.
         */
        class NavigateWithBooleanCallback : Callback<Boolean>() {
            override fun onResult(result: Boolean?) {
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).withTransition(0, 0).navigation()
            }
        }

        fun openTransitionRoute() {
            setEnabled(true)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            AdManager.getInstance().requestAd(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, NavigateWithTransitionCallback())
        }

        /**
         * Same as NavigateWithBooleanCallback except for the builder call order; it also ignores
         * the result.
         */
        class NavigateWithTransitionCallback : Callback<Boolean>() {
            override fun onResult(result: Boolean?) {
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).withTransition(0, 0)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).navigation()
            }
        }

        fun isEnabled(): Boolean = widgetEnabled

        /**
         * Runs on the BackgroundRunner thread, not the main thread. Example: an intent without the
         * action extra gives 0, which matches no constant and falls to else.
         */
        private fun handleAction(action: Int, intent: Intent) {
            when (action) {
                com.syvetor.yyw.deskcomponent.GzWidgetService.Companion.ACTION_ENABLE_WIDGET -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    enableAndStartService()
                }
                com.syvetor.yyw.deskcomponent.GzWidgetService.Companion.ACTION_OPEN_VIP_PAGE -> openTransitionRoute()
                com.syvetor.yyw.deskcomponent.GzWidgetService.Companion.ACTION_OPEN_URL -> openBooleanRoute()
                else -> {
                    val route = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val url = intent.getStringExtra(com.syvetor.yyw.deskcomponent.GzWidgetService.Companion.EXTRA_MESSAGE)
                    // takeIf keeps the url only when it is non-null and non-empty, so a missing or
                    // "" extra opens the decoded fallback route instead.
                    ActivityRouter.open(url.takeIf { !it.isNullOrEmpty() } ?: route)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private fun startForegroundNotification() {
        // Below API 26 no channel is created and startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = CHANNEL_ID
            val channelName = CHANNEL_NAME
            // Low importance with vibration and lights off keeps the notification quiet.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.enableVibration(false)
            channel.enableLights(false)
            val notificationManager = AppContextHolder.getContext()
                .getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            val notification =
                Notification.Builder(AppContextHolder.getContext(), channelId).setSmallIcon(R.drawable.business_app_icon_small)
                    .setWhen(System.currentTimeMillis()).setShowWhen(true)
                    .setCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf())).build()
            // The fixed NOTIFICATION_ID means repeated starts update one notification rather than
            // stacking new ones.
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // 绑定服务时执行的方法，不需要绑定则返回null
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // 启动服务时执行的方法
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        startForegroundNotification()
        // getIntExtra returns 0 when the extra is absent.
        val action = intent.getIntExtra(com.syvetor.yyw.deskcomponent.GzWidgetService.Companion.EXTRA_ACTION, 0)
        // The Runnable captures action and intent, so handleAction may run after onStartCommand
        // has returned.
        BackgroundRunner.execute(object : Runnable, Any() {
            override fun run() {
                handleAction(action, intent)
            }

        })
        // Stops the service right after queuing, without waiting for handleAction to finish.
        stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }
}
