/*
 * Lets legacy heart-rate code use the SDK biometrics HeartRateType under this package.
 */
package com.solnotor.mywellness.legacy.network.heartrate.model

typealias HeartRateType = com.solnotor.mywellness.sdk.android.biometrics.model.HeartRateType
