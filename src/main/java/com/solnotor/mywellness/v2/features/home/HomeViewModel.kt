/*
 * Builds Home's LiveData answers by reshaping results from a user repository and a facility
 * repository into Home's own entities, keeping each Resource's status, message and error. Both
 * repositories are built lazily on first use from the application context and then kept for the
 * ViewModel's life. Some answers never reach a repository: the login state without an account and
 * the facility selection check are built in place as already successful.
 */
package com.solnotor.mywellness.v2.features.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.common.core.data.resource.Resource
import com.solnotor.mywellness.common.core.model.entities.LoginState
import com.solnotor.mywellness.common.core.model.entities.LoginStatus
import com.solnotor.mywellness.common.core.model.entities.WelcomeData
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityStatus
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.x.facility.remote.FacilityService

/** What Home asks of the user and facility repositories. */
class HomeViewModel : ViewModel() {
    /**
     * Null until users() first runs; every later call reuses the same instance.
     */
    private var userRepository: UserRepository? = null
    private var facilityRepository: FacilityRepository? = null

    /**
     * Uses the application context, so the cached repository does not keep an Activity that passed
     * itself in.
     */
    private fun users(context: Context) = userRepository ?: context.applicationContext.let {
        UserRepository(it, UserStorage(it), UserService(it, AppUtils)).also { built -> userRepository = built }
    }

    private fun facilities(context: Context) = facilityRepository ?: context.applicationContext.let {
        FacilityRepository(FacilityService(it, AppUtils), FacilityStorage(it)).also { built -> facilityRepository = built }
    }

    /** NotLogged without a signed-in account; else Logged, with what the server says of the session. */
    fun observeLoginState(context: Context): LiveData<Resource<LoginState>> {
        if (AccountHelper.getAccount(context) == null) return MutableLiveData(Resource.success(LoginState(LoginStatus.NotLogged)))
        // The server's isLoggedIn flag becomes the second field of a Logged state. Null data stays
        // null while the status passes through, so a loading resource maps to a loading one with
        // no state.
        return Transformations.map(users(context).getLoginStatus()) {
            Resource(it.status, it.data?.let { status -> LoginState(LoginStatus.Logged, status.isLoggedIn) }, it.message, it.error)
        }
    }

    /** The welcome items that the server still has for the signed-in user. */
    fun getWelcomeItems(context: Context): LiveData<Resource<List<WelcomeData>>> =
        Transformations.map(users(context).getLoginStatus()) { Resource(it.status, it.data?.welcomeItems.orEmpty(), it.message, it.error) }

    /**
     * The repository's accessibility answer becomes a FacilityStatus that carries facilityId, so
     * observers know which facility it refers to.
     */
    fun checkFacility(context: Context, facilityId: String, refresh: Boolean): LiveData<Resource<FacilityStatus>> =
        Transformations.map(users(context).isFacilityAccessible(facilityId)) {
            Resource(it.status, it.data?.let { valid -> FacilityStatus(facilityId, valid) }, it.message, it.error)
        }

    fun getPrivacyStatus(context: Context, facilityId: String): LiveData<Resource<Boolean>> = users(context).getFacilityJoinStatus(facilityId)

    /**
     * Passes an empty map as the join settings. The returned flag becomes FacilityChangeResult's
     * isJoined, and the status, message and error are kept.
     */
    fun joinFacility(context: Context, facilityId: String): LiveData<Resource<FacilityChangeResult>> =
        Transformations.map(users(context).joinFacility(facilityId, emptyMap())) {
            Resource(it.status, it.data?.let { joined -> FacilityChangeResult(facilityId, isJoined = joined) }, it.message, it.error)
        }

    /**
     * The refresh flag is handed straight to the repository.
     */
    fun getFacility(context: Context, facilityId: String, refresh: Boolean): LiveData<Resource<FacilityInfo>> =
        facilities(context).getFacility(facilityId, refresh)

    fun getLocalFacilities(context: Context): LiveData<Resource<List<LocalFacility>>> = users(context).loadUserFacilities()

    /** Whether Home should offer the change to [facilityId]: only when it is not the selected one. */
    fun selectFacility(context: Context, facilityId: String, auto: Boolean): LiveData<Resource<Boolean>> =
        MutableLiveData(Resource.success(facilityId != FacilityUtils.SELECTED_FACILITY_ID))
}
