/*
 * Lets result-package code call the tracked logbook entry ExerciseResult.
 */
package com.solnotor.mywellness.v2.data.user.local.model.result

typealias ExerciseResult = com.solnotor.mywellness.v2.data.user.local.entity.activity.TrackedActivity
