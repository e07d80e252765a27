package com.solnotor.mywellness.v2.utils.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.common.core.model.entities.Membership
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.x.facility.remote.FacilityService

/**
 * The facility of the account's membership with its name from the facility profile; null when
 * the account names none or names facilityId itself.
 */
class MembershipViewModel : ViewModel() {

    fun getMembership(facilityId: String, context: Context): LiveData<Membership>? {
        val service = FacilityService(context, AppUtils)
        val membershipId = service.membership?.takeIf { it.isNotBlank() && it != facilityId } ?: return null
        return Transformations.map(FacilityRepository(service, FacilityStorage(context)).getFacility(membershipId)) { resource ->
            resource.data?.let { Membership(it.facilityId, it.name) }
        }
    }
}
