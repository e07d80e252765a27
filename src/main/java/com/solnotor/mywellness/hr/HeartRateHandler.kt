package com.solnotor.mywellness.hr

/** Receives the clicks of the heart-rate view. */
interface HeartRateHandler {
    fun onHeartRateClick()
    fun onSensorIconClick()
}
