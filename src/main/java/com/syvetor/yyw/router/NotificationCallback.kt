/*
 * After a true result, posts a task on the background runner that shows the app notification 500
 * ms later, unless the manager already reports it shown.
 */
package com.syvetor.yyw.router

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.yyw.notification.YYWNotificationManager

class NotificationCallback : Callback<Boolean>() {

    private fun showNotificationIfNeeded() {
        // Checked when the delayed task runs, so a notification shown during the wait is not shown
        // again.
        if (!YYWNotificationManager.getInstance().isShown) {
            YYWNotificationManager.getInstance().show()
        }
    }

    override fun onResult(value: Boolean?) {
        // Null and false both skip.
        if (value == true) {
            BackgroundRunner.postDelayed({ this.showNotificationIfNeeded() }, 500)
        }
    }

}
