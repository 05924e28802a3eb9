package com.syvetor.yyw.deskcomponent

import android.appwidget.AppWidgetManager
import android.content.Context
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.yyw.analytics.EventTracker
import com.syvetor.yyw.analytics.SceneTracker
import com.syvetor.yyw.config.ConfigManager

/**
 * The app's home-screen widgets as the YYW service handles them: how many are placed, the add-widget guide, and
 * the launcher's pin request (AppWidgetManager.requestPinAppWidget).
 */
object WidgetManager {
    /**
     * These are the widget types counted as placed. A type left out here is not counted by
     * getWidgetCount or by the guide.
     */
    private val TYPES = intArrayOf(
        BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1, BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_A,
        BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_B, BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_C
    )

    fun isEnabled(): Boolean = ConfigManager.getInstance().isWidgetEnabled()

    /**
     * Adds up the placed widgets of all four types; for example, two 4x1 and one red pocket A give
     * 3.
     */
    fun getWidgetCount(context: Context): Int {
        val manager = AppWidgetManager.getInstance(context)
        return TYPES.sumOf { manager.getAppWidgetIds(BaseAppWidgetProvider.getComponentName(context, it, false)).size }
    }

    fun hasAddedWidget(): Boolean = getWidgetCount(AppContextHolder.getApplication()) > 0

    /** The guide is worth showing while the widgets are on and none is placed. */
    fun shouldShowGuide(): Boolean = isEnabled() && !hasAddedWidget()

    /**
     * Only marks the guide as shown. force skips the enabled check.
     */
    fun showAddGuide(scene: String, delay: Long = 0L, force: Boolean = false) {
        if (!force && !isEnabled()) {
            return
        }
        EventTracker.setWidgetGuideShown(true)
    }

    /** Asks the launcher to pin a widget of this type; false when the launcher cannot. */
    fun requestPinWidget(context: Context, type: Int, showToast: Boolean): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        // Needs API 26. When the launcher cannot pin, no request is sent.
        if (!manager.isRequestPinAppWidgetSupported) {
            return false
        }
        // True means only that the request went to the launcher, not that the user placed the
        // widget.
        return manager.requestPinAppWidget(BaseAppWidgetProvider.getComponentName(context, type, false), null, null)
    }

    /**
     * The event and scene are reported before the pin request, even when the launcher cannot pin.
     */
    fun addWidget(context: Context, type: Int, reason: String, showToast: Boolean) {
        EventTracker.trackEvent(reason)
        SceneTracker.reportSceneStart(reason, type)
        requestPinWidget(context, type, showToast)
    }

    /** The start flow's request: pin the 4x1 widget. */
    fun request(scene: String) {
        addWidget(AppContextHolder.getApplication(), BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1, scene, false)
    }
}
