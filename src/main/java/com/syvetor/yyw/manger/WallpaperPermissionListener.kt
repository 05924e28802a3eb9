/*
 * Receives results from the wallpaper permission screen and routes them into the start flow. On
 * allow or reject it records the outcome in PermissionStat and PermissionConfig. If the optional
 * callback was given, it reports the result to that callback, clears the manager's
 * wallpaper-requesting flag after 500 ms and stores a pending action for the manager to run later;
 * otherwise it acts at once. onFinish runs the given runnable and then the tasks pending in
 * DelayTaskHelper, while onShow and the track hooks only record display and statistics.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.appconfig.AppStatManager
import com.syvetor.basis.appconfig.StatEvent
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.yyw.analytics.PermissionShowRecord
import com.syvetor.yyw.analytics.PermissionStat
import com.syvetor.yyw.analytics.WallPaperRecord
import com.syvetor.yyw.config.PermissionConfig
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity
import com.syvetor.yyw.utils.DelayTaskHelper
import com.syvetor.yyw.utils.WallPaperPermissionUtils
import com.syvetor.vipgift.StringDecoder

class WallpaperPermissionListener(
    private val isUserOurWallPaper: Boolean, // 判断是否是自己的壁纸
    private val runnable: Runnable,
    private val callback: ((Boolean) -> Unit)?,
    private val manager: YYWStartFlowManager,
    private val finishRunnable: Callback<Boolean>
) : WallPagerCheckPermissionActivity.PermissionCallback {

    override fun onAllow() {
        WallPaperPermissionUtils.markAllowed()
        PermissionStat.setGranted(true)
        PermissionConfig.setGranted(true)
        if (callback != null) {
            callback.invoke(true)
            // The requesting flag is cleared 500 ms after the callback has run, not immediately.
            BackgroundRunner.runDelayed({ resetFlagAfterAllow(manager) }, 500)

            // With a callback, handleWallPaperAllowed is not called here; it is deferred inside
            // AllowWallpaperAction, which is stored as the manager's pending action.
            YYWStartFlowManager.setPendingAction(manager, AllowWallpaperAction(manager, isUserOurWallPaper, finishRunnable))
        } else {
            // Without a callback, allowed handling runs straight away, and this path never clears
            // the requesting flag.
            YYWStartFlowManager.handleWallPaperAllowed(manager, isUserOurWallPaper, finishRunnable)
        }
    }

    private fun resetFlagAfterAllow(manager: YYWStartFlowManager?) {
        manager?.setWallPaperRequesting(false)
    }

    override fun onShow() {
        PermissionShowRecord.setShown(true)
        WallPaperRecord.setOurWallPaper(isUserOurWallPaper)
    }

    override fun onFinish() {
        runnable.run()
        DelayTaskHelper.getInstance().runPending()
    }

    override fun onTrackShow() {
        var flag = AppStatManager.getInstance()
        var builder = StatEvent.Builder()
        builder.name = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        flag.trackShow(StatEvent.create(builder))
    }

    override fun onTrackClick() {
        val statManager = AppStatManager.getInstance()
        val builder = StatEvent.Builder()
        builder.name = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        statManager.trackClick(StatEvent.create(builder))
    }

    override fun onReject() {
        PermissionStat.setGranted(false)
        PermissionConfig.setGranted(false)
        if (callback != null) {
            callback.invoke(false)
            BackgroundRunner.runDelayed({ resetFlagAfterRejectCallback(manager) }, 500)

            // Finishing is deferred through RejectFinishAction, which reports false when the
            // manager runs it.
            YYWStartFlowManager.setPendingAction(manager, RejectFinishAction(finishRunnable))
        } else {
            // Only the no-callback reject path also turns the switch off in both stores and
            // reports false to finishRunnable immediately.
            PermissionStat.setSwitchOn(false)
            PermissionConfig.setSwitchOn(false)
            finishRunnable.onResult(false)
            BackgroundRunner.runDelayed({ resetFlagAfterReject(manager) }, 500)
        }
    }

    private fun resetFlagAfterRejectCallback(manager: YYWStartFlowManager?) {
        manager?.setWallPaperRequesting(false)
    }

    private fun resetFlagAfterReject(manager: YYWStartFlowManager?) {
        manager?.setWallPaperRequesting(false)
    }
}
