/*
 * Lets code in this package use the core training WorkoutType unchanged.
 */
package com.solnotor.mywellness.services.api.training.model

typealias WorkoutType = com.solnotor.mywellness.core.api.training.model.WorkoutType
