package com.syvetor.step.data

import com.syvetor.basis.utils.KvStore

/** Today's step count as last recorded, kept in the key-value store. */
object StepCache {
    private const val STORE = "step_cache"
    private const val KEY_CURRENT = "current_value"

    @JvmStatic
    fun currentValue(): String? = KvStore.getDefault().getStore(STORE).decodeString(KEY_CURRENT, null)

    @JvmStatic
    fun save(value: String) {
        KvStore.getDefault().getStore(STORE).encode(KEY_CURRENT, value)
    }
}
