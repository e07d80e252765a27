/*
 * Lets facility model code use the core training WorkoutType unchanged.
 */
package com.solnotor.mywellness.shared.api.facility.model

typealias WorkoutType = com.solnotor.mywellness.core.api.training.model.WorkoutType
