/*
 * Declares the GetDevices legacy request, whose reply data is a wrapper holding a nullable list of
 * biometric measurements.
 */
package com.solnotor.mywellness.legacy.network.heartrate.api.devices.input

import com.solnotor.mywellness.legacy.network.heartrate.model.HeartRateType
import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.sdk.android.biometrics.model.BiometricMeasurementDto

class HeartRateDevicesOutput(val devices: List<BiometricMeasurementDto>? = null)

/** The heart-rate measurements of the user's devices, of the given types. */
class HeartRateDevicesInput : LegacyInput<HeartRateDevicesOutput>("GetDevices", HeartRateDevicesOutput::class.java) {
    /**
     * Sends each type's name rather than the object, so two types become two strings under types.
     */
    fun setTypes(types: List<HeartRateType>) = set("types", types.map { it.name })
}
