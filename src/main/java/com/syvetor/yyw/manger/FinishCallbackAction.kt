/*
 * An action that, when run, reports false to the stored finish callback.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback

class FinishCallbackAction(private val finishCallback: Callback<Boolean>) : () -> Unit {

    override fun invoke() {
        finishCallback.onResult(false)
    }
}
