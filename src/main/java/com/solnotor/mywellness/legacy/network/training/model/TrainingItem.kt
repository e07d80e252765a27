/*
 * Makes TrainingItem another name for the SDK training ActivityDto.
 */
package com.solnotor.mywellness.legacy.network.training.model

typealias TrainingItem = com.solnotor.mywellness.sdk.android.training.model.ActivityDto
