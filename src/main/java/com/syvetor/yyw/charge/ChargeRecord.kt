package com.syvetor.yyw.charge

import android.content.Context
import com.syvetor.basis.utils.KvStore

/**
 * The stored charging time: [duration] is the time charged up to [startTime] in this charging session;
 * [startTime] is 0 while not charging.
 */
class ChargeRecord(var duration: Long, var startTime: Long) {

    fun save(context: Context) {
        KvStore.getInstance().getStore(STORE_ID).encode(KEY_DURATION, duration)
        // Two separate writes; load reads a missing startTime as 0.
        KvStore.getInstance().getStore(STORE_ID).encode(KEY_START_TIME, startTime)
    }

    companion object {
        private const val STORE_ID = "yyw_charge_record"
        private const val KEY_DURATION = "duration"
        private const val KEY_START_TIME = "start_time"

        fun load(context: Context): ChargeRecord? {
            val store = KvStore.getInstance().getStore(STORE_ID)
            // No stored duration means no record at all; the caller starts from (0, 0).
            if (!store.containsKey(KEY_DURATION)) {
                return null
            }
            return ChargeRecord(store.decodeLong(KEY_DURATION, 0L), store.decodeLong(KEY_START_TIME, 0L))
        }
    }
}
