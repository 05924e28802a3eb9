package com.syvetor.yyw.manger

import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.analytics.Tracker

object SwitchState {

    private var currentKey = ""
    var isEnabled = false


    fun getKey(): String = currentKey

    // Only the first known key enables the switch; the second one is tracked as well, any other key just disables it.
    fun applyKey(key: String) {
        currentKey = key
        when {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) == key -> {
                isEnabled = true
                Tracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) == key -> {
                isEnabled = false
                Tracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            else -> isEnabled = false
        }


    }
}
