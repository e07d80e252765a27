/*
 * Builds the facility requests. GetFacilityDetails is set up with an application name and an
 * extended flag. GetFacilityData's answer nests the accessible flag inside a facility object.
 */
package com.solnotor.mywellness.legacy.network.account.api.facility.input

import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy

class FacilityDetailsInput : LegacyInput<FacilityPrivacyPolicy>("GetFacilityDetails", FacilityPrivacyPolicy::class.java) {
    fun setApplicationName(name: String) = set("applicationName", name)
    fun setExtended(extended: Boolean) = set("extended", extended)
}

/**
 * Both holders default to null.
 */
class FacilityAccess(val accessible: Boolean? = null)

class FacilityDataOutput(val facility: FacilityAccess? = null)

/** Whether the user may use the facility. */
class FacilityDataInput : LegacyInput<FacilityDataOutput>("GetFacilityData", FacilityDataOutput::class.java)
