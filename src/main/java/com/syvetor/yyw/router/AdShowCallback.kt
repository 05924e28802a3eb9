package com.syvetor.yyw.router

import com.syvetor.basis.callback.BiCallback
import com.syvetor.basis.callback.Callback
import com.syvetor.yyw.config.ConfigManager
import com.syvetor.yyw.manger.AdConfigManager

class AdShowCallback(private val callback: BiCallback<Boolean, Boolean>?) : Callback<Boolean>() {

    override fun onResult(value: Boolean?) {
        val adDisabled = ConfigManager.getInstance().isAdDisabled
        val showAd = AdConfigManager.getInstance().isShowAd
        if (value == true && !adDisabled
                && showAd) {
            callback?.accept(true, false)
        } else if (value == true && !adDisabled) {
            callback?.accept(true, true)
        } else {
            callback?.accept(false, true)
        }
    }
}
