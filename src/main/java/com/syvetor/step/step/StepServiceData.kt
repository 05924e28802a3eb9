package com.syvetor.step.step

/** What the step counter knows about today. */
data class StepServiceData(val todayStep: Long)
