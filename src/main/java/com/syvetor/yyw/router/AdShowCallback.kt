/*
 * Combines a Boolean result with the config's ad-disabled flag and the ad manager's show-ad flag,
 * then reports two flags to an optional callback; when the callback is null nothing is reported.
 */
package com.syvetor.yyw.router

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.callback.Callback2
import com.syvetor.yyw.config.ConfigManager
import com.syvetor.yyw.manger.AdConfigManager

class AdShowCallback(private val callback: Callback2<Boolean, Boolean>?) : Callback<Boolean>() {

    override fun onResult(value: Boolean?) {
        val adDisabled = ConfigManager.getInstance().isAdDisabled
        val showAd = AdConfigManager.getInstance().isShowAd
        // A null value counts as false. The second flag is false only when all three conditions
        // hold; for example, value true with ads not disabled but show-ad false gives (true,
        // true).
        if (value == true && !adDisabled
                && showAd) {
            callback?.onResult(true, false)
        } else if (value == true && !adDisabled) {
            callback?.onResult(true, true)
        } else {
            callback?.onResult(false, true)
        }
    }
}
