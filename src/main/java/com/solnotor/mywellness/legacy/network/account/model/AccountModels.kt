/*
 * Gives three SDK core model types the names AuthUserProfile, ExtendedProfile and FeedbackType
 * inside this package.
 */
package com.solnotor.mywellness.legacy.network.account.model

typealias AuthUserProfile = com.solnotor.mywellness.sdk.android.core.model.UserProfileDto
typealias ExtendedProfile = com.solnotor.mywellness.sdk.android.core.model.UserExtendedProfile
typealias FeedbackType = com.solnotor.mywellness.sdk.android.core.model.FeedbackSource
