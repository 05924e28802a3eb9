/*
 * On a true result, resets the red-pocket state holder, then shows it if it reports ready; a null
 * or false result does nothing.
 */
package com.syvetor.yyw.router

import com.syvetor.basis.callback.Callback
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.redpocket.RedPocketStateHolder

class SplashCallback : Callback<Boolean>() {

    override fun onResult(value: Boolean?) {
        if (value == true) {
            val firstLabel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val secondLabel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val intance = RedPocketStateHolder.getInstance()
            // reset runs before the isReady check, so readiness is judged on the freshly reset
            // state.
            intance.reset()
            if (intance.isReady()) {
                intance.show()
            }
        }
    }
}
