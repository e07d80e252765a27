/*
 * Gives model-package names to entity types, so callers here can use UserProfile, UserLeaderboard
 * and the others without importing the entity package; UserLeaderboard renames LeaderboardEntity.
 */
package com.solnotor.mywellness.v2.data.user.local.model

typealias UserProfile = com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
typealias FeedbackTopic = com.solnotor.mywellness.v2.data.user.local.entity.FeedbackTopic
typealias UserLeaderboard = com.solnotor.mywellness.v2.data.user.local.entity.LeaderboardEntity
typealias BiometricMeasure = com.solnotor.mywellness.v2.data.user.local.entity.BiometricMeasure
typealias LocalFacility = com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
