package com.syvetor.step.step

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.text.format.DateFormat
import com.syvetor.basis.utils.KvStore
import com.syvetor.step.data.StepCache

/**
 * The app's step counter: counts today's steps from the device's step counter, keeps them in StepCache and
 * answers the step data of today with them.
 */
class StepCounterService private constructor() : SensorEventListener {

    fun interface StepDataCallback {
        fun onStepData(data: StepServiceData)
    }

    /** Listens to the device's step counter; called at the app's start. */
    fun start(context: Context) {
        // Without the sensor service or a step counter sensor, nothing is registered and the count
        // stays as cached.
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun requestStepData(callback: StepDataCallback) {
        callback.onStepData(StepServiceData(todaySteps()))
    }

    private fun todaySteps(): Long = StepCache.currentValue()?.toLongOrNull() ?: 0L

    /**
     * The sensor counts the steps since the device started: today's steps grow by the steps since its last count
     * (all its count when the device has started again), from the first count seen today.
     */
    override fun onSensorChanged(event: SensorEvent) {
        // The counter gives the steps since the device started, as a float in values[0].
        val total = event.values[0].toLong()
        val store = KvStore.getDefault().getStore(STORE)
        // Uses the device's local date and clock, so changing either moves the day boundary.
        val today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()
        val last = store.decodeLong(KEY_LAST, 0L)
        // A total below the last means the device restarted and its counter began again from 0, so
        // the whole total is added.
        val steps = when {
            // The first count of a day, or ever, starts today at 0 and becomes the base. Steps
            // before it are not counted: last 5000 yesterday and first 5200 today gives 0, not
            // 200.
            store.decodeString(KEY_DAY, "") != today -> 0L
            // Cached 300, last 5000, now 5040: today becomes 340.
            total >= last -> todaySteps() + total - last
            else -> todaySteps() + total
        }
        // Day and base are saved on every event, so the next event counts from this one.
        store.encode(KEY_DAY, today)
        store.encode(KEY_LAST, total)
        StepCache.save(steps.toString())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val STORE = "step_counter"
        private const val KEY_DAY = "day"
        private const val KEY_LAST = "last"
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still get one
         * instance.
         */
        private val holder: StepCounterService by lazy { StepCounterService() }

        fun getInstance(): StepCounterService = holder
    }
}
