/*
 * Relaunches the app's own package whenever a result arrives, whatever the Boolean value; VIP
 * users get the launch through a posted task, others get it immediately.
 */
package com.syvetor.yyw.router

import com.blankj.utilcode.util.AppUtils
import com.syvetor.basis.appconfig.AccountManager
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.StatusBarUtils
import com.syvetor.vipgift.StringDecoder

class LaunchCallback : Callback<Boolean>() {

    /**
     * Launches the current package by its own name, the same call the non-VIP branch makes inline.
     */
    private fun finishLaunch() {
        AppUtils.launchApp(AppUtils.getAppPackageName())
    }

    override fun onResult(value: Boolean?) {
        val firstLabel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val secondLabel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Both branches end in the same launchApp call; only the VIP branch routes it through
        // StatusBarUtils.post instead of calling it directly.
        if (AccountManager.getUser().isVip) {
            StatusBarUtils.post { finishLaunch() }
        } else {
            AppUtils.launchApp(AppUtils.getAppPackageName())
        }

    }

}
