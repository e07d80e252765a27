/*
 * Makes FacilityType another name for LocalFacility's ClubType, the same type.
 */
package com.solnotor.mywellness.sdk.android.common.model

typealias FacilityType = com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility.ClubType
