package com.solnotor.mywellness.v2.data.facility.local.model

import com.solnotor.mywellness.sdk.android.core.model.GetFacilityUserDataResult

/** What the facility web view opens: the facility's settings for the user, the facility and the user's email. */
data class FacilityWebViewData(val config: GetFacilityUserDataResult, val facilityId: String, val userEmail: String)
