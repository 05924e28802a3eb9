/*
 * An action that, when invoked, reports false to the stored finish callback.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback

class RejectFinishAction(private val finishRunnable: Callback<Boolean>) : () -> Unit {
    override fun invoke() {
        finishRunnable.onResult(false)
    }
}
