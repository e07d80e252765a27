package com.solnotor.mywellness.facility.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.solnotor.mywellness.data.model.facility.equipment.remote.EquipmentAvailability
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeBody
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.NetworkBoundResource
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.data.repository.base.BaseRepository
import com.solnotor.mywellness.sdk.android.arch.util.toResource
import com.solnotor.mywellness.sdk.android.calendar.model.FeaturedClass
import com.solnotor.mywellness.sdk.android.common.model.FacilityType
import com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
import com.solnotor.mywellness.sdk.android.core.model.FacilityPublicProfile
import com.solnotor.mywellness.sdk.android.core.model.FacilityStaff
import com.solnotor.mywellness.sdk.android.core.model.GeoFacilityItem
import com.solnotor.mywellness.sdk.android.core.model.GetFacilityUserDataResult
import com.solnotor.mywellness.sdk.android.core.model.RemoteCalendarEvent
import com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
import com.solnotor.mywellness.sdk.android.utils.date.DateHelper
import com.solnotor.mywellness.sdk.android.utils.date.DateUtils
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityStaffInfo
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityWebViewData
import com.solnotor.mywellness.v2.data.facility.local.model.FeaturedClassInfo
import com.solnotor.mywellness.v2.data.facility.local.model.SelectedFacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.model.VisitLog
import com.solnotor.mywellness.v2.data.facility.local.model.WodInfo
import com.solnotor.mywellness.v2.data.facility.mapper.FacilityMapper
import com.solnotor.mywellness.x.facility.remote.FacilityService
import kotlinx.coroutines.Dispatchers
import java.util.Calendar

/**
 * Repository that pairs the FacilityStorage cache with FacilityService calls. Every liveData
 * builder here runs on Dispatchers.IO and emits loading before its single result, so observers
 * always see a loading state first.
 */
class FacilityRepository(service: FacilityService, storage: FacilityStorage) :
    BaseRepository<FacilityStorage , FacilityService>(storage, service)  {

    /**
     * retrieve the facility selected by the user
     */
    fun getSelectedFacility(): LiveData<Resource<SelectedFacilityInfo>>{

        // The block starts when the LiveData gets an active observer, so the storage read happens
        // off the main thread.
        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the facility from the storage
            var facility = storage.getSelectedFacility()
            // A missing selection is reported as an error with an empty message and no data.
            if (facility != null) {
                // update the state to success
                emit(Resource.success(facility))
            } else {
                // update the state to error
                emit(Resource.error("", null))
            }
        }
    }

    /** The information of the facility the user selected. */
    fun getFacility(forceRefresh: Boolean): LiveData<Resource<FacilityInfo>> =
        Transformations.switchMap(getSelectedFacility()) { selected ->
            when {
                selected.data != null -> getFacility(selected.data.facilityId, forceRefresh)
                selected.status == ResourceStatus.LOADING -> MutableLiveData(Resource.loading())
                else -> MutableLiveData(Resource.error(selected.message, null))
            }
        }

    /**
     * retrieve information form the service and the storage about the facility
     */
    fun getFacility(facilityId: String, forceRefresh: Boolean = false):
            LiveData<Resource<FacilityInfo>> {

        // Cached profiles are keyed by facilityId. The network is used only when the cached copy
        // is missing or expired, or when forceRefresh is passed to the base class.
        return object : NetworkBoundResource<FacilityInfo, FacilityPublicProfile>(forceRefresh) {

            override suspend fun saveRemote(item: FacilityPublicProfile) {
                // map the service model to the storage model and store it
                storage.setFacilityPublicProfile(FacilityMapper.toFacilityInfo(item))
            }

            override suspend fun loadFromDatabase(): FacilityInfo? {
                // retrieve the facility from the storage
                return storage.getFacilityPublicProfile(facilityId)
            }

            override suspend fun fetchRemote(): ApiResponse<FacilityPublicProfile> {
                // retrieve the facility from the service
                return service.getFacilitySettings(facilityId)
            }

            /**
             * Expiry is decided by FacilityInfo.isExpired on the stored copy.
             */
            override suspend fun shouldFetch(data: FacilityInfo?): Boolean {
                // retrieve the data if the the facility is null
                //or if the data need to be refreshed
                return (data == null || data.isExpired())
            }
        }.asLiveData()

    }

    /**
     * retrieve information form the service and the storage about the selected facility
     */
    fun getSelectedFacilityPublicProfile(forceRefresh: Boolean = false):
            LiveData<Resource<FacilityInfo>> {

        // The second argument is the one NetworkBoundResource uses for forceRefresh.
        return SelectedProfileLiveData(forceRefresh, forceRefresh).asLiveData()

    }

    /**
     * retrieve the information about a facility by its number
     */
    fun findFacilityByBeacon(facilityNumber: Int):
            LiveData<Resource<FacilityPublicProfile>> {

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // Every non-success response is treated as ApiErrorResponse. The cast checks only the
            // class, because generic type arguments are erased at runtime.
            when (val apiResponse = service.getFacilityByNumber(facilityNumber)) {

                is ApiSuccessResponse -> {

                    // update the state to success
                    emit(Resource.success(apiResponse.body))
                }
                else -> {
                    // update the state to error
                    emit(Resource.error((apiResponse as ApiErrorResponse<FacilityPublicProfile>).errorMessage, null))
                }
            }
        }

    }

    /**
     * retrieve all the visit logs stored on the storage
     */
    fun getAllVisitLogStored(): LiveData<Resource<List<VisitLog>>> {

        // An empty storage yields success with an empty list, not an error.
        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the log from the storage
            var visitLogList: List<VisitLog> = storage.getAllVisitLog()

            // update the state to success
            emit(Resource.success(visitLogList))
        }
    }

    /**
     * get the log of the user on a specific facility, currently always an empty log
     */
    fun getVisitLog(
        facilityId: String, forceRefresh: Boolean
    ): LiveData<Resource<VisitLog>> {

        // The result is set synchronously. LiveData.setValue must run on the main thread, so this
        // method must be called from it.
        var visitLogLiveData : MutableLiveData<Resource<VisitLog>> =
            MutableLiveData()

        visitLogLiveData.value  = Resource.success(VisitLog())

        return visitLogLiveData
    }

    /**
     * get the content of the web view associated to the facility selected by the user
     */
    fun getFacilityWebViewData(): LiveData<Resource<FacilityWebViewData>> {

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the email from the service
            var userEmail: String = service.userEmail ?: ""

            // retrieve the selected facility id from the storage
            var currentFacilityId = storage.getSelectedFacilityPublicProfile()?.facilityId ?: ""

            // When no profile is selected, the request still goes out with the fallback id from
            // above. The email fallback is passed through the same way.
            when (val apiResponse = service.getFacilityConfig(currentFacilityId)) {

                is ApiSuccessResponse -> {
                    // update the state to success
                    emit(
                        Resource.success(
                            FacilityWebViewData(
                                apiResponse.body,
                                currentFacilityId,
                                userEmail
                            )
                        )
                    )
                }

                else -> {
                    // update the state to error
                    emit(Resource.error((apiResponse as ApiErrorResponse<GetFacilityUserDataResult>).errorMessage, null))
                }
            }
        }

    }

    /**
     * retrieve the featured classes for a facility and save it on the storage
     */
    fun getFeaturedClasses(
        facilityId : String, forceRefresh: Boolean = false
    ): LiveData<Resource<List<FeaturedClassInfo>>> {

        return object : NetworkBoundResource<List<FeaturedClassInfo>, List<FeaturedClass>>(forceRefresh) {

            override suspend fun saveRemote(item: List<FeaturedClass>) {
                // Items are stored under facilityId so that loadFromDatabase reads them back with
                // the same key.
                storage.setFeaturedClasses(
                    FacilityMapper.toFeaturedClassInfoList(
                        item,
                        facilityId
                    ), facilityId
                )
            }

            override suspend fun loadFromDatabase(): List<FeaturedClassInfo>? {
                return storage.getFeaturedClasses(facilityId)
            }

            override suspend fun fetchRemote(): ApiResponse<List<FeaturedClass>> {
                // retrieve the featured classes from the service
                return service.getFacilityAreas(facilityId)
            }

            override suspend fun shouldFetch(data: List<FeaturedClassInfo>?): Boolean {
                // Only the first item's expiry is checked, so the list is treated as one batch. An
                // empty list counts as missing, so an empty remote result triggers a fetch on
                // every load.
                return (data == null || data.isEmpty() || data.first().isExpired())
            }
        }.asLiveData()

    }

    /**
     * retrieve the wod for a facility and a specific date
     */
    fun getWod(
        facilityId: String, date: Int, forceRefresh: Boolean = false
    ): LiveData<Resource<List<WodInfo>>> {

        return object : NetworkBoundResource<List<WodInfo>, List<RemoteCalendarEvent>>(forceRefresh) {

            /**
             * Stored per facilityId and date, the same pair used by loadFromDatabase and
             * fetchRemote.
             */
            override suspend fun saveRemote(item: List<RemoteCalendarEvent>) {
                // map the service model to the storage model and store it
                storage.setWodForDate(FacilityMapper.toWodInfoList(item), facilityId, date)
            }

            override suspend fun loadFromDatabase(): List<WodInfo> {
                // retrieve the wod from the storage
                return storage.getWod(facilityId, date)
            }

            override suspend fun fetchRemote(): ApiResponse<List<RemoteCalendarEvent>> {
                // retrieve the wod from the service
                return service.getWorkoutOfTheDay(facilityId, date)
            }

            override suspend fun shouldFetch(data: List<WodInfo>?): Boolean {
                // Same rule as the featured classes: an empty or expired-first list is fetched
                // again.
                return data == null || data.isEmpty() || data.first().isExpired()

            }

        }.asLiveData()

    }

    /**
     * retrieve in the storage if a facility is marked as favorite
     */
    fun isFavoriteFacility(facilityId : String): LiveData<Resource<Boolean>> {

        // Exact string match against the stored favorite ids.
        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the favorite facilities from the storage
            val favoriteFacilities = storage.getFavoriteFacilities()

            // update the state to success
            emit(Resource.success(favoriteFacilities.contains(facilityId)))
        }
    }

    /**
     * add a facility to the favorites in the storage
     */
    fun addFavoriteFacility(facilityId : String): LiveData<Resource<Set<String>>> {

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // add the facility to the favorite ones
            val isFavoriteAdded : Boolean = storage.addFavoriteFacility(facilityId)

            // On failure the error carries an empty set instead of null data.
            if (isFavoriteAdded) {
                // update the state to success
                emit(Resource.success(storage.getFavoriteFacilities()))
            }
            else {
                // update the state to error
                emit(Resource.error("", emptySet()))
            }
        }

    }

    /**
     * remove a facility to the favorites in the storage
     */
    fun removeFavoriteFacility(facilityId : String): LiveData<Resource<Set<String>>> {

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // remove the facility from the favorite ones
            val isFavoriteRemoved : Boolean = storage.removeFavoriteFacility(facilityId)

            // Same contract as addFavoriteFacility: a failed removal gives an error with an empty
            // set.
            if (isFavoriteRemoved) {
                // update the state to success
                emit(Resource.success(storage.getFavoriteFacilities()))
            }
            else {
                // update the state to error
                emit(Resource.error("", emptySet()))
            }
        }

    }


    /**
     * retrieve a facility making use of the link
     */
    fun getFacilityByFacilityUrl(facilityUrl : String): LiveData<Resource<FacilityPublicProfile>> {

        return liveData(Dispatchers.IO) {
            // set the loading state and emit
            emit(Resource.loading())

            when(val apiResponse = service.getFacilityByUrl(facilityUrl)) {
                is ApiSuccessResponse ->  emit(Resource.success(apiResponse.body))
                else ->  emit(Resource.error((apiResponse as ApiErrorResponse<FacilityPublicProfile>).errorMessage, null))
            }
        }
    }

    /**
     * retrieve if a user can join a gym
     */
    fun canJoinFacility(facilityId : String, forceRefresh: Boolean): LiveData<Resource<Boolean>> {

        // Stored per facilityId is the time of the previous call. canJoin compares against it
        // before it is overwritten below.
        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // canJoin stays true when nothing is stored, the stored value is blank, forceRefresh
            // is true, or the check throws.
            var canJoin = true

            // retrieve the value stored for the facility id
            var latestJoin: String? = storage.getValueString(facilityId)

            // forceRefresh skips the time check entirely, but the new time is still stored.
            if (!latestJoin.isNullOrBlank() && forceRefresh == false) {
                // Any exception while parsing or comparing is swallowed and leaves canJoin true.
                try {
                    // a new join is allowed only once the delay after the last one has passed
                    val dateFormatString = "yyyy-MM-dd HH:mm:ss"
                    // Parsing relies on the string written by DateHelper.formatDate matching this
                    // pattern. If it does not, parsing fails and joining is allowed.
                    val lastSeen = DateUtils.parseDate(latestJoin, dateFormatString)
                    DateHelper.addMinutes(lastSeen, 4)
                    val currentDate = Calendar.getInstance().time
                    // True only when the stored moment is strictly before now.
                    canJoin = lastSeen.before(currentDate)
                } catch (ex: Exception) {
                   //Unable to compute
                }
            }

            // store the new date of join
            val currentDate = Calendar.getInstance().time
            // The time is written on every call, even when canJoin is false, so each call resets
            // the reference for the next check.
            val formattedDate = DateHelper.formatDate(currentDate)
            storage.setValue(facilityId, formattedDate)

            // Only success is ever emitted here. Failures inside the check surface as true.
            emit(Resource.success(canJoin))
        }

    }

    /**
     * get the barcode from the service
     */
    fun getBarcode(facilityId : String, emailHash : Boolean): LiveData<Resource<BarcodeResponse>> {

        // toResource maps the ApiResponse to success or error, so no cast is needed here.
        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the barcode from the service
            emit(service.getBarcode(facilityId, emailHash).toResource())

        }

    }


    /** The facility's equipment and how much of each is free now; never cached. */
    fun getEquipmentAvailabilities(facilityId: String): LiveData<Resource<List<EquipmentAvailability>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            emit(service.getEquipmentAvailabilities(facilityId).toResource())
        }

    /**
     * save the barcode through the service
     */
    fun saveBarcode(request : BarcodeBody): LiveData<Resource<Unit>> {

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // save the barcode through the service
            emit(service.saveBarcode(request).toResource())

        }

    }

    /**
     * get a staff member of a facility
     */
    fun getFacilityStaff(staffId: String, forceRefresh: Boolean = false):
            LiveData<Resource<FacilityStaffInfo>> {

        // Staff entries are cached per staffId and refetched when missing or expired.
        return object : NetworkBoundResource<FacilityStaffInfo, FacilityStaff>(forceRefresh) {

            override suspend fun loadFromDatabase(): FacilityStaffInfo? {
                // retrieve the staffinfo from the storage
                return storage.getFacilityStaff(staffId)
            }

            override suspend fun fetchRemote(): ApiResponse<FacilityStaff> {
                // retrieve the staffinfo from the service
                return service.getStaff(staffId)
            }

            override suspend fun shouldFetch(data: FacilityStaffInfo?): Boolean {
                return (data == null || data.isExpired())
            }

            override suspend fun saveRemote(item: FacilityStaff) {
                // Add-or-update keeps one stored entry per staff member when it is refetched.
                storage.addOrUpdateServiceStaff(FacilityMapper.toFacilityStaffInfo(item))
            }

        }.asLiveData()

    }

    /**
     * get the policy details of a facility
     */
    fun getFacilityPrivacyPolicy(facilityId: String):
            LiveData<Resource<FacilityPrivacyPolicy>> {

        // Not cached: every call goes to the service.
        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the facility details from the service
            emit(service.getFacilityDetails(facilityId).toResource())

        }

    }

    /**
     * get the facilities of a chain
     */
    fun getFacilitiesByChain(
        chainId : String = "",
        type: FacilityType? = null
    ):
            LiveData<Resource<List<SelectedFacility>>> {

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the facilities of the chain from the service
            when (val apiResponse = service.getChainFacilities(chainId)) {
                is ApiSuccessResponse -> {

                    // Mapping happens before filtering, so the type filter reads
                    // SelectedFacility.facilityType.
                    var facilitiesApiResponse = apiResponse.body.map { x -> FacilityMapper.toSelectedFacility(x) }

                    // filter by facility type
                    if (type != null) {
                        // Types are compared by their toString forms, so a match depends on both
                        // types printing the same text.
                        facilitiesApiResponse =
                            facilitiesApiResponse.filter { x -> type.toString() == x.facilityType.toString() }
                    }

                    // update the state to success
                    emit(Resource.success(facilitiesApiResponse))
                }
                else -> {
                    // update the state to error
                    emit(Resource.error((apiResponse as ApiErrorResponse<List<GeoFacilityItem>>).errorMessage, null))
                }
            }

        }

    }

    /**
     * get the geo facilities by chain
     */
    fun getGeoFacilitiesByChain(chainId : String):
            LiveData<Resource<List<GeoFacilityItem>>> {

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // retrieve the facilities of the chain from the service
            emit(service.getChainFacilities(chainId).toResource())

        }

    }

    /**
     * search the geo facilities near a location
     */
    fun searchGeoFacilityByLocation(
        lat: Double, lon: Double, distanceInMeters: Int = 5000, filterChainId: String = "",
        excludeDisabled: Boolean = true
    ):LiveData<Resource<List<GeoFacilityItem>>>{

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // distanceInMeters is passed through unchanged. The default of 5000 means a 5 km
            // radius.
            when (val apiResponse = service.getNearbyFacilities(lat, lon, distanceInMeters)) {
                is ApiSuccessResponse -> {

                    var facilitiesApiResponse = apiResponse.body

                    // A blank filterChainId applies no chain filter.
                    if (filterChainId.isNullOrBlank() == false)
                    {
                        facilitiesApiResponse = facilitiesApiResponse.filter{ x -> x.chainId == filterChainId}
                    }

                    if (excludeDisabled )
                    {
                        // Disabled facilities are dropped by default. Pass excludeDisabled = false
                        // to keep them.
                        facilitiesApiResponse = facilitiesApiResponse.filter{ x -> x.isDisabled == false}
                    }

                    // update the state to success
                    emit(Resource.success(facilitiesApiResponse))
                }
                else -> {
                    // update the state to error
                    emit(Resource.error((apiResponse as ApiErrorResponse<List<GeoFacilityItem>>).errorMessage, null))
                }
            }
        }
    }

    /**
     * Same search and filters as searchGeoFacilityByLocation, but the results are mapped to
     * SelectedFacility before the chain and disabled filters run.
     */
    fun searchFacilityByLocation(
        lat: Double, lon: Double, distanceInMeters: Int = 5000, filterChainId: String = "",
        excludeDisabled: Boolean = true
    ):LiveData<Resource<List<SelectedFacility>>>{

        return liveData(Dispatchers.IO) {

            // set the loading state and emit
            emit(Resource.loading())

            // The error cast below names List<GeoFacilityItem> because that is the service's
            // payload type. Erasure makes it check only ApiErrorResponse.
            when (val apiResponse = service.getNearbyFacilities(lat, lon, distanceInMeters)) {
                is ApiSuccessResponse -> {

                    var facilitiesApiResponse = apiResponse.body.map { x -> FacilityMapper.toSelectedFacility(x)}

                    if (filterChainId.isNullOrBlank() == false)
                    {
                        facilitiesApiResponse = facilitiesApiResponse.filter{ x -> x.chainId == filterChainId}
                    }

                    if (excludeDisabled )
                    {
                        facilitiesApiResponse = facilitiesApiResponse.filter{ x -> x.isDisabled == false}
                    }

                    // update the state to success
                    emit(Resource.success(facilitiesApiResponse))
                }
                else -> {
                    // update the state to error
                    emit(Resource.error((apiResponse as ApiErrorResponse<List<GeoFacilityItem>>).errorMessage, null))
                }
            }
        }
    }

    /**
     * NetworkBoundResource for the selected facility, whose id is known only after reading
     * storage.
     */
    inner class SelectedProfileLiveData(private val forceRefresh: Boolean, forceRefresh1: Boolean): NetworkBoundResource<FacilityInfo, FacilityPublicProfile>(forceRefresh1) {
        /**
         * Holds the facilityId of the stored selected profile. It is written only by
         * loadFromDatabase.
         */
        private  var facilityId : String  = ""

        override suspend fun fetchRemote(): ApiResponse<FacilityPublicProfile> {
            // The id sent is whatever loadFromDatabase last found. If no selected profile was
            // stored, the initial value is used.
            return service.getFacilitySettings(facilityId)
        }

        override suspend fun loadFromDatabase(): FacilityInfo? {
            // The selected profile is read without an id. Its facilityId then becomes the key for
            // the remote request.
            var facility = storage.getSelectedFacilityPublicProfile()
            if(facility != null)
            {
                facilityId = facility!!.facilityId
            }
            return facility
        }

        override suspend fun shouldFetch(data: FacilityInfo?): Boolean {
            return data == null || data.isExpired()
        }

        /**
         * Saving goes through the same setter as getFacility, so the refreshed profile replaces
         * the cached one.
         */
        override suspend fun saveRemote(item: FacilityPublicProfile) {
            // map the service model to the storage model and store it
            storage.setFacilityPublicProfile(FacilityMapper.toFacilityInfo(item))
        }

    }

}
