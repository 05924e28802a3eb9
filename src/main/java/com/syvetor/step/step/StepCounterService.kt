package com.syvetor.step.step

import com.syvetor.step.data.StepCache

/** Answers the step data of today, from the recorded step count. */
class StepCounterService private constructor() {

    fun interface StepDataCallback {
        fun onStepData(data: StepServiceData)
    }

    fun requestStepData(callback: StepDataCallback) {
        callback.onStepData(StepServiceData(StepCache.currentValue()?.toLongOrNull() ?: 0L))
    }

    companion object {
        private val holder: StepCounterService by lazy { StepCounterService() }

        fun getInstance(): StepCounterService = holder
    }
}
