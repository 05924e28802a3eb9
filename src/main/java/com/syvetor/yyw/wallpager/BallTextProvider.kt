package com.syvetor.yyw.wallpager

import com.syvetor.yyw.charge.BatteryMonitor

/** The texts of the battery ball's carousel, from the battery state. */
object BallTextProvider {

    /** Minutes until full while charging: [value, caption], or empty when not known. */
    fun fillChargingTexts(state: BatteryMonitor.BatteryState?, texts: Array<String>) {
        // Any value that is not a Long, an Int included, counts as unknown; texts needs at least
        // two entries.
        val minutes = state?.chargeInfo as? Long
        texts[0] = if (minutes == null) "" else formatMinutes(minutes)
        texts[1] = if (minutes == null) "" else "to full"
    }

    /** Minutes left while discharging: [value, caption], or empty when not known. */
    fun fillBatteryTexts(state: BatteryMonitor.BatteryState?, texts: Array<String>) {
        val minutes = state?.dischargeInfo as? Long
        texts[0] = if (minutes == null) "" else formatMinutes(minutes)
        texts[1] = if (minutes == null) "" else "left"
    }

    /** The battery level in percent. */
    fun getValueText(state: BatteryMonitor.BatteryState?): String {
        if (state == null || state.scale <= 0) {
            return ""
        }
        // Integer division: level 37 of scale 50 gives "74"; a zero or negative scale gives ""
        // instead of dividing by zero.
        return (100 * state.level / state.scale).toString()
    }

    /** The minutes charged in this charging session. */
    fun getSubText(state: BatteryMonitor.BatteryState?): String {
        if (state == null || !state.isCharging) {
            return ""
        }
        // Whole minutes, cut down: 119999 ms gives "1".
        return (BatteryMonitor.getInstance().getChargeDuration() / 60_000L).toString()
    }

    private fun formatMinutes(minutes: Long): String {
        // 125 gives "2h5m", 60 gives "1h0m", 45 gives "45m".
        return if (minutes >= 60) "${minutes / 60}h${minutes % 60}m" else "${minutes}m"
    }
}
