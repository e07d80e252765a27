/*
 * Gives screens facility and user-facility data as LiveData of Resource, and most calls pass
 * straight through to one of two lazily built repositories that share the application context.
 * joinFacilityToChain chains three requests on one MediatorLiveData: it loads the user's
 * facilities in the chain, then fetches the privacy policy of the first of them, then joins the
 * target facility with those settings. Each step removes its own source before it adds the next
 * one. The favorites storage is captured while the facility repository is built, so
 * getUserPreferences needs a facility-repository call first.
 */
package com.solnotor.mywellness.facility.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserFacilityRepository
import com.solnotor.mywellness.base.common.livedata.resource.DataCallback
import com.solnotor.mywellness.base.common.livedata.resource.Resource
import com.solnotor.mywellness.base.common.api.model.ClubSummary
import com.solnotor.mywellness.base.common.api.model.FacilityPrivacyPolicy
import com.solnotor.mywellness.base.common.api.model.FacilityQuery
import com.solnotor.mywellness.base.common.api.model.FacilityUserPrivacyPolicy
import com.solnotor.mywellness.base.common.api.model.SelectedFacility
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.model.FacilitySummary
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.features.facility.data.FacilityInterface
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import com.solnotor.mywellness.x.facility.remote.FacilityService

internal open class FacilityViewModel : ViewModel() {

    /**
     * Built by the first facility-repository call; onCleared resets it to null.
     */
    private var repository: FacilityRepository? = null
    private var userRepository: UserFacilityRepository? = null
    /**
     * Cached after the first getFacilityInterface call.
     */
    private var facilityInterface: FacilityInterface? = null
    /**
     * Set only while the facility repository is being built, so it stays null until some
     * facility-repository method has run. Calling getUserPreferences before that throws a
     * NullPointerException.
     */
    private var preferences: FacilityStorage? = null

    /**
     * Starts true and becomes false on the first isFirstLoad call.
     */
    private var firstLoad = true

    private val facilityListLive = MutableLiveData<Pair<List<ClubSummary>, List<ClubSummary>>>()
    private val secondaryFacilityListLive = MutableLiveData<Pair<List<ClubSummary>, List<ClubSummary>>>()
    /**
     * getFacilityIdsLive returns this as MutableLiveData, so callers can set it.
     */
    private val facilityIdsLive = MutableLiveData<Set<String>>()

    override fun onCleared() {
        repository = null
        userRepository = null
        InterfaceFactory.clear()
    }

    //region Repositories
    protected fun getFacilityRepository(context: Context) = repository
            ?: synchronized(this) {
                val appContext = context.applicationContext
                // The same FacilityStorage instance goes to the repository and into preferences,
                // so favorites and getUserPreferences share one storage.
                FacilityRepository(FacilityService(appContext, AppUtils), FacilityStorage(appContext).also { preferences = it })
                        .also { repository = it }
            }

    protected fun getUserRepository(context: Context) = userRepository
            ?: synchronized(this) {
                val appContext = context.applicationContext
                UserFacilityRepository(appContext, DataStorage.newInstance(appContext), UserStorage(appContext), UserService(appContext, AppUtils))
                        .also { userRepository = it }
            }

    fun getFacilityInterface(context: Context) = facilityInterface
            ?: synchronized(this) {
                // Unlike the repositories, this one gets the context exactly as it was passed in.
                InterfaceFactory.getFacilityInterface(context)
                        .also { facilityInterface = it }
            }

    //endregion

    fun getFacilityRecord(context: Context, facilityId: String, refresh: Boolean = false): LiveData<Resource<FacilityInfo>> =
            getFacilityRepository(context).getFacility(facilityId, refresh)

    fun getUserFacilities(context: Context, refresh: Boolean = false): LiveData<Resource<List<LocalFacility>>> =
            getUserRepository(context).loadUserFacilities(refresh = refresh)

    /**
     * Uses the same loader as getUserFacilities and adds the chain id as chainFacilityId.
     */
    fun getUserFacilitiesByChain(context: Context, chainId:String, refresh: Boolean = false): LiveData<Resource<List<LocalFacility>>> =
            getUserRepository(context).loadUserFacilities(chainFacilityId =chainId,refresh = refresh)

    fun getFacilityDetails(context: Context, facilityId: String): LiveData<Resource<FacilityChangeResult>> =
            getUserRepository(context).getSelectedFacilityDetails(facilityId)

    fun isFacilityEnabled(context: Context, facilityId: String): LiveData<Resource<Boolean>> =
            getUserRepository(context).isFacilityAccessible(facilityId)

    fun isFavorite(context: Context, facilityId: String): LiveData<Resource<Boolean>> =
            getFacilityRepository(context).isFavoriteFacility(facilityId)

    fun removeFavorite(context: Context, facilityId: String): LiveData<Resource<Set<String>>> =
            getFacilityRepository(context).removeFavoriteFacility(facilityId)

    fun addFavorite(context: Context, facilityId: String): LiveData<Resource<Set<String>>> =
            getFacilityRepository(context).addFavoriteFacility(facilityId)

    fun getUserProfile(context: Context, refresh: Boolean = false): LiveData<Resource<UserProfile>> =
            getUserRepository(context).getUserProfile(refresh)

    fun getFacilityPrivacyPolicy(context: Context, facilityId: String): LiveData<Resource<FacilityPrivacyPolicy>> =
            getFacilityRepository(context).getFacilityPrivacyPolicy(facilityId)

    fun getFacilityIdsLive() = facilityIdsLive

    /**
     * Joins the facility with the given key-to-enabled settings. The join chain below does not
     * call this method; it calls its own one-argument updatePrivacySettings.
     */
    fun updatePrivacySettings(context: Context, facilityId: String, privacySettings: Map<String, Boolean>): LiveData<Resource<Boolean>> =
            getUserRepository(context).joinFacility(facilityId, privacySettings)

    fun getFacilitySummary(context: Context): LiveData<Resource<FacilitySummary>> {
        return getFacilityRepository(context).getFacilityWebViewData()
    }

    /**
     * A null chainId or query is passed on to the repository as is.
     */
    fun getMyFacilities(context: Context, chainId: String? = null, query: FacilityQuery? = null): LiveData<Resource<List<Facility>>> =
            getUserRepository(context).getMyFacilities(chainId, query)

    fun getChainFacilityList(context: Context, chainId: String): LiveData<Resource<List<ClubSummary>>> =
            getFacilityRepository(context).getGeoFacilitiesByChain(chainId)

    fun joinFacilityToChain(context: Context, chainFacilityId: String, facilityIdToJoin: String): LiveData<Resource<Boolean>> {
        val joinResult = MediatorLiveData<Resource<Boolean>>().apply {
            // Starts as loading so that observers see a state before any source emits.
            // MediatorLiveData only observes its sources while it has an active observer, so the
            // chain moves forward only while the returned LiveData is observed.
            value = Resource.loading()
        }
        val userFacilitiesLive = getUserFacilitiesByChain(context, chainFacilityId)
        joinResult.addSource(userFacilitiesLive, FacilityJoinCallback(joinResult, userFacilitiesLive, context, facilityIdToJoin))
        return joinResult
    }

    // Copies the privacy settings of the user's first facility in the chain onto the facility being joined.
    inner class FacilityJoinCallback(private val joinResult: MediatorLiveData<Resource<Boolean>>, private val userFacilitiesLive: LiveData<Resource<List<LocalFacility>>>, private val context: Context, private val facilityIdToJoin: String) : DataCallback<List<LocalFacility>>() {

        /**
         * Handles the second step: reading the privacy policy of the chain facility the settings
         * are copied from.
         */
        inner class PrivacyFetchCallback(private val privacyLive: LiveData<Resource<FacilityUserPrivacyPolicy>>) : DataCallback<FacilityUserPrivacyPolicy>() {

            override fun onUpdateSuccess(data: FacilityUserPrivacyPolicy) {
                joinResult.removeSource(privacyLive)
                // A LinkedHashMap keeps the item order. A repeated key keeps its last value, and
                // null items give an empty map, which still goes on to the join. For example,
                // items (a, true) and (b, enabled null) give {a=true, b=false}.
                val privacySettings = LinkedHashMap<String, Boolean>()
                data.items?.apply {
                    forEach {
                        privacySettings[it.key] = it.enabled ?: false
                    }
                }
                // This one-argument call resolves to FacilityJoinCallback's private
                // updatePrivacySettings, not to the ViewModel's three-argument method.
                updatePrivacySettings(privacySettings)
            }

            /**
             * A failed policy read ends the chain with an error, and the join is never attempted.
             */
            override fun onUpdateFailure(item: FacilityUserPrivacyPolicy?, message: String) {
                joinResult.removeSource(privacyLive)
                emitFailure()
            }
        }

        /**
         * Handles the last step: joining the target facility.
         */
        inner class PrivacyUpdateCallback(private val privacyLive: LiveData<Resource<Boolean>>)  : DataCallback<Boolean>() {

            override fun onUpdateFailure(item: Boolean?, message: String) {
                joinResult.removeSource(privacyLive)
                emitFailure()
            }

            override fun onUpdateSuccess(item: Boolean) {
                joinResult.removeSource(privacyLive)
                // The Boolean from the join is not checked, so any success gives true.
                emitBoolean(true)
            }
        }

        override fun onUpdateSuccess(data: List<LocalFacility>) {
            // Removing the source first means a later emission, for example a refresh of the list,
            // cannot start the chain again.
            joinResult.removeSource(userFacilitiesLive)
            if (data.isEmpty()) {
                // If the user has no facility in the chain there is nothing to copy, so the result
                // is success(false) and nothing is joined.
                emitBoolean(false)
            } else {
                // The settings come from the first facility in the list, not from the facility
                // being joined.
                fetchPrivacyPolicy(data.first().facilityId)
            }
        }

        override fun onUpdateFailure(data: List<LocalFacility>?, message: String) {
            // A failure that still carries data is handled as a success, so the chain goes on with
            // that data. Only a failure with no data ends the chain.
            if (data != null) {
                onUpdateSuccess(data)
            } else {
                joinResult.removeSource(userFacilitiesLive)
                emitFailure()
            }
        }

        private fun fetchPrivacyPolicy(facilityId: String) {
            // Each step gets a new LiveData from the repository and adds it to the same
            // joinResult, so one observer sees the whole chain.
            val privacyLive = getUserRepository(context).getFacilityUserPrivacyPolicy(facilityId)
            joinResult.addSource(privacyLive, PrivacyFetchCallback(privacyLive))
        }

        private fun updatePrivacySettings(privacySettings: Map<String, Boolean>) {
            val privacyLive = getUserRepository(context).joinFacility(facilityIdToJoin, privacySettings)
            joinResult.addSource(privacyLive, PrivacyUpdateCallback(privacyLive))
        }

        private fun emitFailure() {
            // Every failing step ends with this error, carrying false as its data.
            joinResult.value = Resource.error("", false)
        }

        private fun emitBoolean(value: Boolean) {
            joinResult.value = Resource.success(value)
        }
    }

    fun getChainFacilities(context: Context, chainId: String): LiveData<Resource<List<SelectedFacility>>> =
            getFacilityRepository(context).getFacilitiesByChain(chainId)

    /**
     * The default values pass straight through. Here refresh defaults to true, while the other
     * loaders default to false.
     */
    fun searchFacilities(context: Context, latitude: Double, longitude: Double, distance: Int = 5000, filterChainId: String = "", refresh: Boolean = true): LiveData<Resource<List<ClubSummary>>> =
            getFacilityRepository(context).searchGeoFacilityByLocation(latitude, longitude, distance, filterChainId, refresh)

    /**
     * The activity is also the context used to get and cache the facility interface.
     */
    fun showFacilityInfo(activity: FragmentActivity, item: ClubSummary) =
        getFacilityInterface(activity).onClickFacilityInfo(activity, item)

    /** True for the first check only: the check itself ends the first load. */
    fun isFirstLoad(): Boolean = firstLoad.also { firstLoad = false }

    /** Another facility can be joined unless the build is made for the user's only facility. */
    fun isJoinEnabled(): Boolean = FacilityUtils.canSwitchFacility()

    /** The facility storage, which keeps the favorites; created by the first favorite call. */
    fun getUserPreferences(): FacilityStorage = preferences!!
}
