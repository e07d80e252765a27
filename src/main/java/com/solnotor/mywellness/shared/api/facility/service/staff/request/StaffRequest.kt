package com.solnotor.mywellness.shared.api.facility.service.staff.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.core.model.FacilityStaff

/** The staff member that the client targets. */
class StaffRequest : ServiceRequest<FacilityStaff>("staff", FacilityStaff::class.java)
