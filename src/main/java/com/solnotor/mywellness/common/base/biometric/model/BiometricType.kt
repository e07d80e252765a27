/*
 * Names the SDK biometrics HeartRateType as BiometricType in this package.
 */
package com.solnotor.mywellness.common.base.biometric.model

typealias BiometricType = com.solnotor.mywellness.sdk.android.biometrics.model.HeartRateType
