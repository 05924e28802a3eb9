package com.syvetor.yyw.router

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.ThreadUtils2.BackgroundRunner
import com.syvetor.yyw.notification.NotificationScheduler
import com.syvetor.yyw.utils.NotificationState

class NotificationCallback : Callback<Boolean>() {

    private fun showNotificationIfNeeded() {
        if (!NotificationState.getInstance().isShown) {
            NotificationScheduler.getInstance().show()
        }
    }

    override fun onResult(value: Boolean?) {
        if (value == true) {
            BackgroundRunner.postDelayed({ this.showNotificationIfNeeded() }, 500)
        }
    }

}
