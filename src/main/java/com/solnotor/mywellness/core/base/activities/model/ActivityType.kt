/*
 * Makes ActivityType here another name for the SDK training ActivityType.
 */
package com.solnotor.mywellness.core.base.activities.model

typealias ActivityType = com.solnotor.mywellness.sdk.android.training.model.ActivityType
