/*
 * Keeps one battery receiver while listeners exist and turns each battery broadcast into a
 * BatteryState with rough minutes to full or minutes left. Each broadcast first updates the stored
 * ChargeRecord, then compares the percent with the percent and time stamped when charging last
 * started or stopped to get a rate per minute. The first listener is served from the sticky intent
 * returned at registration; later ones get the last state at once. Removing the last listener
 * unregisters and forgets the state, so the next registration restarts the rate.
 */
package com.syvetor.yyw.charge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.syvetor.basis.utils.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the framework's battery broadcast while someone listens: hands each listener the battery state,
 * keeps the [ChargeRecord] of the charging session and estimates the minutes to full / the minutes left.
 */
class BatteryMonitor private constructor() {

    fun interface Listener {
        fun onBatteryChanged(state: BatteryState?)
    }

    class BatteryState(val isCharging: Boolean, val status: Int, val level: Int, val scale: Int) {
        /** Estimated minutes until full while charging, or null. */
        var chargeInfo: Any? = null

        /** Estimated minutes left while discharging, or null. */
        var dischargeInfo: Any? = null

        fun isFull(): Boolean = status == BatteryManager.BATTERY_STATUS_FULL || (scale > 0 && level >= scale)

        override fun toString(): String = "BatteryState(charging=$isCharging, status=$status, level=$level/$scale)"
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private var receiver: BroadcastReceiver? = null
    private var current: BatteryState? = null
    /**
     * -1 until the first broadcast; restamped on the first broadcast and on each switch between
     * charging and discharging.
     */
    private var rateStartPercent = -1f
    private var rateStartTime = 0L

    fun addListener(listener: Listener) {
        listeners.add(listener)
        if (receiver == null) {
            val newReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    onBatteryIntent(intent)
                }
            }
            receiver = newReceiver
            // The sticky intent returned by registration is handled right away, so the first
            // listener hears the current state without waiting for a broadcast.
            AppContextHolder.getContext()
                .registerReceiver(newReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.let { onBatteryIntent(it) }
        } else if (current != null) {
            listener.onBatteryChanged(current)
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
        val registered = receiver
        if (listeners.isEmpty() && registered != null) {
            AppContextHolder.getContext().unregisterReceiver(registered)
            receiver = null
            current = null
        }
    }

    /** The time charged in this charging session, up to now. */
    fun getChargeDuration(): Long {
        val record = ChargeRecord.load(AppContextHolder.getContext()) ?: return 0L
        // Adds the open stretch while charging, e.g. a stored duration of 600000 ms with startTime
        // 300000 ms ago gives 900000 ms.
        return record.duration + if (record.startTime > 0L) System.currentTimeMillis() - record.startTime else 0L
    }

    private fun onBatteryIntent(intent: Intent) {
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        val state = BatteryState(
            charging, status,
            intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
            intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        val now = System.currentTimeMillis()
        val previous = current
        // wasCharging comes from the previous state; with no previous state (just registered) it
        // counts as not charging.
        updateRecord(charging, previous?.isCharging == true, now)

        val percent = if (state.scale > 0) 100f * state.level / state.scale else 0f
        if (previous == null || previous.isCharging != charging) {
            rateStartPercent = percent
            rateStartTime = now
        } else if (now > rateStartTime && percent != rateStartPercent) {
            // Example: 50% to 53% in 6 minutes is 3 × 60000 / 360000 = 0.5 per minute; charging,
            // so chargeInfo = (100 − 53) / 0.5 = 94 minutes.
            val perMinute = (percent - rateStartPercent) * 60_000f / (now - rateStartTime)
            if (charging && perMinute > 0f) {
                state.chargeInfo = ((100f - percent) / perMinute).toLong()
            } else if (!charging && perMinute < 0f) {
                // Example: 80% falling to 78% in 8 minutes is −0.25 per minute, so dischargeInfo =
                // 78 / 0.25 = 312 minutes.
                state.dischargeInfo = (percent / -perMinute).toLong()
            }
        }
        current = state
        for (listener in listeners) {
            listener.onBatteryChanged(state)
        }
    }

    private fun updateRecord(charging: Boolean, wasCharging: Boolean, now: Long) {
        val context = AppContextHolder.getContext()
        val record = ChargeRecord.load(context) ?: ChargeRecord(0L, 0L)
        // duration is cleared only when charging begins after a non-charging state with no open
        // stretch; otherwise any open stretch since startTime is added in.
        if (charging && record.startTime == 0L && !wasCharging) {
            // a new charging session
            record.duration = 0L
        } else if (record.startTime > 0L) {
            record.duration += now - record.startTime
        }
        // startTime is restamped on every charging broadcast so each stretch is added exactly
        // once; 0 closes the stretch when charging stops.
        record.startTime = if (charging) now else 0L
        record.save(context)
    }

    companion object {
        private val INSTANCE = BatteryMonitor()

        fun getInstance(): BatteryMonitor = INSTANCE
    }
}
