/*
 * Makes ActivityType here another name for the SDK training ActivityType.
 */
package com.solnotor.mywellness.core.common.data.model

typealias ActivityType = com.solnotor.mywellness.sdk.android.training.model.ActivityType
