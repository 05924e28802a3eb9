/*
 * Holds splash-ad settings as mutable strings, all starting empty, on one lazily created shared
 * instance. Four setters also build a decoded key and a message from the new value, and reading
 * splashPosition asks the ad manager to refresh.
 */
package com.syvetor.yyw.utils

import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.manger.AdManager

class CustomSplashPositionUtil {

    var splashDesc: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        }

    var splashUrl: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        }

    var splashPosition = ""
        get() {
            // Every read of splashPosition triggers an AdManager refresh before the stored value
            // is returned, even a read that only compares it.
            AdManager.getInstance().refresh()
            return field
        }
        set(value) {
            field = value
            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        }
    var splashId: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        }

    /**
     * These last three are plain fields with no work on get or set.
     */
    var splashPolicy: String = ""
    var splashAdType: String = ""
    var splashScene: String = ""

    companion object {
        /**
         * Created on first access; Kotlin's lazy is synchronized by default, so concurrent first
         * reads get the same object.
         */
        val instance: CustomSplashPositionUtil by lazy { CustomSplashPositionUtil() }
    }
}
