/*
 * Moves the user's data between the remote UserService and the local UserStorage, and hands each
 * result to the UI as LiveData of Resource. Cached reads are NetworkBoundResource objects whose
 * four overrides split the work: read the stored copy, decide whether to go to the server, make
 * the call, and map and store the reply. Several of them are subclasses such as
 * UserFacilitiesResource that receive this repository and reach the same storage and service
 * through userStorage and userService. One-shot server actions run in a liveData block on
 * Dispatchers.IO that emits loading first, then either a success with the reply body or an error
 * with its message. getFacilityTiles chains two cached reads so that facility actions decide tile
 * order, and the outdoor-activity getters share saveOutdoorActivity, so one fetch stores every
 * view of that activity.
 */
package com.solnotor.mywellness.user.repository

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.apis.client.core.model.AuthSsoResponse
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.sdk.android.apis.model.leaderboards.ActivityLeaderboard
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.sdk.android.arch.core.NetworkBoundResource
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.data.repository.base.BaseRepository
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.sdk.android.biometrics.model.BiometricMeasurementDto
import com.solnotor.mywellness.sdk.android.biometrics.model.HeartRateType
import com.solnotor.mywellness.sdk.android.challenges.model.UserLeaderboardContent
import com.solnotor.mywellness.sdk.android.common.utils.ColorUtils
import com.solnotor.mywellness.sdk.android.core.model.CalendarEventResponse
import com.solnotor.mywellness.sdk.android.core.model.FacilityFilter
import com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
import com.solnotor.mywellness.sdk.android.core.model.FacilityTilesResponse
import com.solnotor.mywellness.sdk.android.core.model.FeedbackSource
import com.solnotor.mywellness.sdk.android.core.model.LanguageDto
import com.solnotor.mywellness.sdk.android.core.model.LoginStatus
import com.solnotor.mywellness.sdk.android.core.model.MembershipInfo
import com.solnotor.mywellness.sdk.android.core.model.TimeZoneDto
import com.solnotor.mywellness.sdk.android.core.model.UserCandidate
import com.solnotor.mywellness.sdk.android.core.model.UserExtendedProfile
import com.solnotor.mywellness.sdk.android.core.model.UserProfileDto
import com.solnotor.mywellness.sdk.android.training.model.ActionPlanDto
import com.solnotor.mywellness.sdk.android.training.model.ActivityDto
import com.solnotor.mywellness.sdk.android.training.model.ActivityType
import com.solnotor.mywellness.sdk.android.training.model.PerformedActivityDto
import com.solnotor.mywellness.sdk.android.training.model.TrainingPlans
import com.solnotor.mywellness.user.repository.mapper.UserMapper
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.ActionPlan
import com.solnotor.mywellness.v2.data.user.local.entity.BiometricMeasure
import com.solnotor.mywellness.v2.data.user.local.entity.FacilityTile
import com.solnotor.mywellness.v2.data.user.local.entity.FacilityUser
import com.solnotor.mywellness.v2.data.user.local.entity.FeedbackTopic
import com.solnotor.mywellness.v2.data.user.local.entity.LanguageEntity
import com.solnotor.mywellness.v2.data.user.local.entity.LeaderboardEntity
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.data.user.local.entity.TimeZoneEntity
import com.solnotor.mywellness.v2.data.user.local.entity.UserCounter
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
import com.solnotor.mywellness.v2.data.user.local.entity.activity.ActivityItem
import com.solnotor.mywellness.v2.data.user.local.entity.activity.GpsPoint
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrPoint
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
import com.solnotor.mywellness.v2.data.user.local.entity.activity.OutdoorActivity
import com.solnotor.mywellness.v2.data.user.local.entity.activity.TrackedActivity
import com.solnotor.mywellness.v2.data.user.local.entity.metric.ActivityMetric
import kotlinx.coroutines.Dispatchers
import java.util.Date

/**
 * The context is used only by saveOutdoorActivity, which passes it to UserMapper when building
 * heart-rate zones. Storage and service go to BaseRepository, and the overrides below use them as
 * the inherited storage and service.
 */
class UserRepository(private val context: Context, storage: UserStorage, service: UserService) :
    BaseRepository<UserStorage, UserService>(storage, service) {
    /** As built by the facility and SSO screens, which also hand in the app's DataStorage. */
    constructor(context: Context, dataStorage: DataStorage, storage: UserStorage, service: UserService) : this(context, storage, service)

    private val activitiesLiveData = MutableLiveData<Resource<List<ActivityDto>>>()
    /**
     * Internal getters over the inherited storage and service. Code in the same module that is
     * given this repository, such as the resource subclasses built below with this@UserRepository,
     * can reach the same instances through them.
     */
    internal val userStorage get() = storage
    internal val userService get() = service

    /**
     * Builds the facility list through UserFacilitiesResource. chainFacilityId defaults to an
     * empty string and clubType to null. The object body is empty and adds no overrides, so every
     * loading, fetch and save rule comes from that class.
     */
    fun loadUserFacilities(
        chainFacilityId: String = "",
        refresh: Boolean = false,
        clubType: LocalFacility.ClubType? = null
    ): LiveData<Resource<List<LocalFacility>>> {
        // The same refresh value is passed for both of the last two constructor
        // arguments.
        return object : UserFacilitiesResource(
            this@UserRepository,
            chainFacilityId,
            clubType,
            refresh,
            refresh
        ) {
        }.asLiveData()
    }

    /**
     * The counter is derived from the training-plans reply through UserMapper.toUserCounter and
     * written with updateUserCounter. Nothing else is stored from that reply.
     */
    fun getUserCounter(): LiveData<Resource<UserCounter>> {
        // Passes true as the base constructor argument, the slot that the other getters fill with
        // their forceRefresh flag.
        return object : NetworkBoundResource<UserCounter, TrainingPlans>(
            true
        ) {
            override suspend fun createCall(): ApiResponse<TrainingPlans> {
                return service.getTrainingPlans()
            }

            override suspend fun loadFromDb(): UserCounter? {
                return storage.getUserCounter()
            }

            override suspend fun saveCallResult(item: TrainingPlans) {
                storage.updateUserCounter(UserMapper.toUserCounter(item))
            }

            /**
             * Returns true for any cached value, null included, so the stored counter on its own
             * never settles this resource without a training-plans call.
             */
            override suspend fun shouldFetch(data: UserCounter?): Boolean {
                return true
            }
        }.asLiveData()
    }

    fun getUserProfile(forceRefresh: Boolean = false): LiveData<Resource<UserProfile>> {
        return object : NetworkBoundResource<UserProfile, Pair<UserProfileDto, UserExtendedProfile>>(
            forceRefresh
        ) {
            override suspend fun createCall(): ApiResponse<Pair<UserProfileDto, UserExtendedProfile>> {
                // A null service.userId is sent as an empty string. The reply pairs the basic
                // profile with the extended one, and saveCallResult merges both into a single
                // UserProfile before storing it.
                return service.getUserProfileOrExtended(service.userId ?: "")
            }

            override suspend fun loadFromDb(): UserProfile? {
                return storage.getUserProfile()
            }

            override suspend fun saveCallResult(item: Pair<UserProfileDto, UserExtendedProfile>) {
                storage.saveUserProfile(UserMapper.toUserProfile(item.first, item.second))
            }

            /**
             * Fetches when nothing is stored or when the stored profile reports isStale.
             * forceRefresh reaches the base constructor separately and is not consulted here.
             */
            override suspend fun shouldFetch(data: UserProfile?): Boolean {
                return data == null || data.isStale
            }
        }.asLiveData()
    }

    /**
     * Runs up to three server calls in order: the profile fields, then the user properties, then
     * the photo when imageUri is given. It stops at the first call that is not an
     * ApiSuccessResponse and emits an error for it. A failure that is not an ApiErrorResponse gets
     * an empty message. Nothing is written locally here; the stored profile is renewed afterwards
     * through getUserProfile(true).
     */
    fun updateProfile(
        profile: UserProfile,
        imageUri: Uri? = null
    ): LiveData<Resource<Boolean>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val updateResponse = service.updateUserProfile(profile)
            if (updateResponse !is ApiSuccessResponse<*>) {
                emit(Resource.error((updateResponse as? ApiErrorResponse<*>)?.errorMessage ?: "", null))
                return@liveData
            }

            // Properties are sent only after the profile update succeeded, so a failed first call
            // leaves them unsent and the method returns from the block.
            val saveResponse = service.saveUserProperties(profile)
            if (saveResponse !is ApiSuccessResponse<*>) {
                emit(Resource.error((saveResponse as? ApiErrorResponse<*>)?.errorMessage ?: "", null))
                return@liveData
            }

            // Without an image the upload step is skipped, and the outcome depends only on the
            // first two calls.
            if (imageUri != null) {
                val imageUpload = service.uploadPhoto(imageUri.path!!)
                if (imageUpload !is ApiSuccessResponse<*>) {
                    emit(Resource.error((imageUpload as? ApiErrorResponse<*>)?.errorMessage ?: "", null))
                    return@liveData
                }
            }

            // emitSource hands the rest of this LiveData over to the profile reload made with
            // forceRefresh true, mapped through ProfileTransform. The caller's Boolean result
            // therefore follows that reload and is not emitted directly in this block.
            emitSource(
                Transformations.map(
                    getUserProfile(true),
                    ProfileTransform()
                )
            )
        }
    }

    /**
     * Languages are cached as a single list. The server is asked only when that list is missing or
     * empty, so a stored non-empty list is reused by shouldFetch.
     */
    fun getAvailableLanguages(forceRefresh: Boolean = false): LiveData<Resource<List<LanguageEntity>>> {
        return object : NetworkBoundResource<List<LanguageEntity>, List<LanguageDto>>(
            forceRefresh
        ) {
            override suspend fun createCall(): ApiResponse<List<LanguageDto>> {
                return service.getApplicationList()
            }

            override suspend fun loadFromDb(): List<LanguageEntity>? {
                return storage.getLanguages()
            }

            /**
             * Each DTO is mapped one to one with UserMapper.toLanguageEntity, and the whole list
             * goes to setLanguages in a single call.
             */
            override suspend fun saveCallResult(item: List<LanguageDto>) {
                val languages = ArrayList<LanguageEntity>()
                for (language in item) {
                    languages.add(UserMapper.toLanguageEntity(language))
                }
                storage.setLanguages(languages)
            }

            override suspend fun shouldFetch(data: List<LanguageEntity>?): Boolean {
                return data == null || data.isEmpty()
            }
        }.asLiveData()
    }

    /**
     * Same pattern as getAvailableLanguages, for time zones: one cached list, refetched by
     * shouldFetch only when absent or empty.
     */
    fun getAvailableTimeZones(forceRefresh: Boolean = false): LiveData<Resource<List<TimeZoneEntity>>> {
        return object : NetworkBoundResource<List<TimeZoneEntity>, List<TimeZoneDto>>(
            forceRefresh
        ) {
            override suspend fun createCall(): ApiResponse<List<TimeZoneDto>> {
                return service.getTimeZones()
            }

            override suspend fun loadFromDb(): List<TimeZoneEntity>? {
                return storage.getTimeZones()
            }

            override suspend fun saveCallResult(item: List<TimeZoneDto>) {
                val timeZones = ArrayList<TimeZoneEntity>()
                for (timezone in item) {
                    timeZones.add(UserMapper.toTimeZoneEntity(timezone))
                }
                storage.setTimeZones(timeZones)
            }

            /**
             * An empty stored list counts as missing. For example, zero cached zones returns true
             * and leads to getTimeZones.
             */
            override suspend fun shouldFetch(data: List<TimeZoneEntity>?): Boolean {
                return data == null || data.isEmpty()
            }
        }.asLiveData()
    }

    /**
     * Chains two reads. First come the facility's user actions; then the tiles, whose order
     * depends on those actions. The mediator starts at loading and then carries the tile results.
     * It posts an error with null data when either step fails with nothing cached.
     */
    fun getFacilityTiles(
        facilityId: String,
        keepRemoteOrder: Boolean,
        forceRefresh: Boolean
    ): LiveData<Resource<List<FacilityTile>>> {
        val result = MediatorLiveData<Resource<List<FacilityTile>>>()
        // postValue is used, so the call may come from any thread; the value is delivered on the
        // main thread afterwards.
        result.postValue(Resource.loading())
        val actionsSource = getFacilityUserActions(facilityId, forceRefresh)
        result.addSource(
            actionsSource,
            object : DataCallback<List<String>> {
                // Each action list delivered here builds a tile resource from that list and adds
                // it as a further source of the mediator.
                override fun onSuccess(data: List<String>) {
                    result.addSource(
                        buildFacilityTiles(
                            facilityId,
                            data,
                            keepRemoteOrder,
                            forceRefresh
                        ),
                        object : DataCallback<List<FacilityTile>> {
                            override fun onSuccess(data: List<FacilityTile>) {
                                result.postValue(Resource.success(data))
                            }

                            // An error that still carries cached tiles is delivered as success, so
                            // the screen keeps the stored tiles. Only an error without data
                            // reaches the caller as an error.
                            override fun onError(data: List<FacilityTile>?, message: String) {
                                if (data != null) {
                                    onSuccess(data)
                                } else {
                                    result.postValue(
                                        Resource.error(
                                            message, null
                                        )
                                    )
                                }
                            }
                        })
                }

                // Same rule for actions: a failed fetch with cached actions still proceeds to the
                // tiles with those actions. For example, when offline with stored actions, tiles
                // are built from them.
                override fun onError(data: List<String>?, message: String) {
                    if (data != null) {
                        onSuccess(data)
                    } else {
                        result.postValue(Resource.error(message, null))
                    }
                }
            })
        return result
    }

    /**
     * Reads cached tiles per facility. On fetch, it turns the reply into FacilityTile rows and
     * inserts SuggestedClasses ahead of an enabled ClassTimetable. It then sorts the rows with
     * FacilityTileComparator using four action flags and, unless keepRemoteOrder is set, sorts
     * them again with FallbackTileComparator. Finally it stores the result for this facility.
     */
    private fun buildFacilityTiles(
        facilityId: String,
        facilityActions: List<String>,
        keepRemoteOrder: Boolean,
        forceRefresh: Boolean
    ): LiveData<Resource<List<FacilityTile>>> {
        return object : NetworkBoundResource<List<FacilityTile>, FacilityTilesResponse>(
            forceRefresh
        ) {
            override suspend fun createCall(): ApiResponse<FacilityTilesResponse> {
                return service.getFacilityPrograms(facilityId)
            }

            override suspend fun loadFromDb(): List<FacilityTile>? {
                return storage.getFacilityTiles(facilityId)
            }

            override suspend fun saveCallResult(item: FacilityTilesResponse) {
                val remoteTiles = item.tiles
                val tiles: MutableList<FacilityTile>
                // A null tiles field gives nine local tiles that set only key, enabled and
                // facilityId. WorkoutOfTheDay is the only one of them created disabled.
                if (remoteTiles == null) {
                    // Default tiles when the facility sends none
                    tiles = ArrayList()
                    tiles.add(
                        FacilityTile(
                            key = "WorkoutOfTheDay",
                            enabled = false,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "Challenges",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "Outdoor",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "SuggestedPrograms",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "GetTrainingProgram",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "ThirdParties",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "Leaderboard",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "MovesInstructions",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                    tiles.add(
                        FacilityTile(
                            key = "MovergyInstructions",
                            enabled = true,
                            facilityId = facilityId
                        )
                    )
                } else {
                    tiles = ArrayList()
                    // The loop is index-based so that position records the tile's place in the
                    // server list. For example, the third remote tile gets position 2, and the
                    // later sorts reorder objects without changing that field.
                    for (i in remoteTiles.indices) {
                        // Entries may be null. A null entry becomes a disabled tile with an empty
                        // key and empty text fields.
                        val remoteTileDto = remoteTiles[i]
                        // promotionalPictures is copied from the reply only onto a tile whose key
                        // is PromotionalPictures, and only when the reply has them. Every other
                        // tile gets a new empty list.
                        tiles.add(
                            FacilityTile(
                                key = remoteTileDto?.key ?: "",
                                enabled = remoteTileDto?.enabled ?: false,
                                title = remoteTileDto?.title ?: "",
                                imageUrl = remoteTileDto?.imageUrl ?: "",
                                icon = remoteTileDto?.icon ?: "",
                                route = remoteTileDto?.route ?: "",
                                tag = remoteTileDto?.tag ?: "",
                                link = remoteTileDto?.link ?: "",
                                position = i,
                                isRemote = true,
                                facilityId = facilityId,
                                promotionalPictures = if (item.promotionalPictures != null && "PromotionalPictures" == remoteTileDto?.key) item.promotionalPictures else ArrayList(),
                                description = remoteTileDto?.description ?: ""
                            )
                        )
                    }
                }

                // Only the first enabled ClassTimetable counts. Worked example: with it at index
                // 3, SuggestedClasses is inserted at index 3, ClassTimetable moves to index 4, and
                // the new tile gets position 4. The default branch has no ClassTimetable, so
                // nothing is inserted there.
                val indexClassSchedule =
                    tiles.indexOfFirst { "ClassTimetable" == it.key && it.enabled }
                if (indexClassSchedule != -1) {
                    tiles.add(
                        indexClassSchedule,
                        FacilityTile(
                            key = "SuggestedClasses",
                            enabled = true,
                            position = indexClassSchedule + 1,
                            facilityId = facilityId
                        )
                    )
                }
                // These four flags come from the action list loaded first in getFacilityTiles. The
                // comparator receives them, so the same tiles can sort differently from one
                // facility to another.
                val hasTpWizard = facilityActions.contains("tp_wizard")
                val hasChallenge = facilityActions.contains("view_challenge")
                val hasLeadGen = facilityActions.contains("lead_generation")
                val hasVideoOnDemand = facilityActions.contains("view_video_on_demand")
                // sortWith sorts the list in place and is stable on the JVM. When the fallback
                // sort runs, tiles it treats as equal keep the order the first sort gave them.
                tiles.sortWith(
                    FacilityTileComparator(
                        hasTpWizard,
                        hasChallenge,
                        hasLeadGen,
                        hasVideoOnDemand
                    )
                )
                if (!keepRemoteOrder) {
                    tiles.sortWith(FallbackTileComparator())
                }
                // Storage receives the list only after the insertion and both sorts.
                storage.setFacilityTiles(tiles)
            }

            /**
             * Refetches when nothing is stored, when the stored list is empty, or when its last
             * tile has isPinned set. Otherwise the cached tiles stand.
             */
            override suspend fun shouldFetch(data: List<FacilityTile>?): Boolean {
                return data == null || data.isEmpty() || data.last()
                    .isPinned
            }
        }.asLiveData()
    }

    /**
     * There is no caching here, only a single server call. A null filter is passed as null; any
     * other filter is sent in its toString() form.
     */
    fun getMyFacilities(
        memberId: String?,
        filter: FacilityFilter?
    ): LiveData<Resource<List<Facility>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val facilities = service.getMyFacilities(memberId, filter?.toString())
            if (facilities is ApiSuccessResponse) {
                emit(Resource.success(facilities.body))
            } else {
                emit(Resource.error((facilities as ApiErrorResponse<List<Facility>>).errorMessage))
            }
        }
    }

    /**
     * The four outdoor getters below make the same getPerformedActivity call and all save through
     * saveOutdoorActivity. That method stores the activity, its GPS points, HR points and HR zones
     * together, so a fetch made for any one of them also writes the others' rows for that id.
     */
    fun getOutdoorActivity(id: String): LiveData<Resource<OutdoorActivity>> {
        return object : NetworkBoundResource<OutdoorActivity, PerformedActivityDto>() {
            override suspend fun createCall(): ApiResponse<PerformedActivityDto> {
                return service.getPerformedActivity(id)
            }

            override suspend fun loadFromDb(): OutdoorActivity? {
                return storage.getOutdoorActivity(id)
            }

            override suspend fun saveCallResult(item: PerformedActivityDto) {
                saveOutdoorActivity(id, item)
            }

            /**
             * Fetches only when nothing is stored for this id. No constructor argument is given,
             * unlike the getters that take forceRefresh.
             */
            override suspend fun shouldFetch(data: OutdoorActivity?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    fun getOutdoorGpsPoints(id: String): LiveData<Resource<List<GpsPoint>>> {
        return object : NetworkBoundResource<List<GpsPoint>, PerformedActivityDto>() {
            override suspend fun createCall(): ApiResponse<PerformedActivityDto> {
                return service.getPerformedActivity(id)
            }

            override suspend fun loadFromDb(): List<GpsPoint>? {
                return storage.getOutdoorGpsPoints(id)
            }

            override suspend fun saveCallResult(item: PerformedActivityDto) {
                saveOutdoorActivity(id, item)
            }

            /**
             * Only a null list triggers the fetch; an empty stored list counts as present.
             */
            override suspend fun shouldFetch(data: List<GpsPoint>?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    fun getOutdoorHrPoints(id: String): LiveData<Resource<List<HrPoint>>> {
        return object : NetworkBoundResource<List<HrPoint>, PerformedActivityDto>() {
            override suspend fun createCall(): ApiResponse<PerformedActivityDto> {
                return service.getPerformedActivity(id)
            }

            override suspend fun loadFromDb(): List<HrPoint>? {
                return storage.getOutdoorHrPoints(id)
            }

            override suspend fun saveCallResult(item: PerformedActivityDto) {
                saveOutdoorActivity(id, item)
            }

            /**
             * Same rule as for GPS points: an empty stored list of heart-rate points is kept, and
             * only null triggers the call.
             */
            override suspend fun shouldFetch(data: List<HrPoint>?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    /**
     * Zones are stored only when the reply had hrZones and the mapper produced a list. An activity
     * without zones therefore keeps returning null from storage, which keeps shouldFetch true for
     * it.
     */
    fun getHrZones(id: String): LiveData<Resource<List<HrZone>>> {
        return object : NetworkBoundResource<List<HrZone>, PerformedActivityDto>() {
            override suspend fun createCall(): ApiResponse<PerformedActivityDto> {
                return service.getPerformedActivity(id)
            }

            override suspend fun loadFromDb(): List<HrZone>? {
                return storage.getHrZones(id)
            }

            override suspend fun saveCallResult(item: PerformedActivityDto) {
                saveOutdoorActivity(id, item)
            }

            override suspend fun shouldFetch(data: List<HrZone>?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    /**
     * Makes one server call with no local copy, and emits the token reply body as it is.
     */
    fun fetchSsoToken(): LiveData<Resource<AuthSsoResponse>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val tokenResp = service.getSsoAuthToken()
            if (tokenResp is ApiSuccessResponse) {
                emit(Resource.success(tokenResp.body))
            } else {
                emit(Resource.error((tokenResp as ApiErrorResponse<AuthSsoResponse>).errorMessage))
            }
        }
    }

    /**
     * Reads only the extended profile, straight from the server. Unlike getUserProfile, it neither
     * stores the reply nor reads from storage.
     */
    fun getUserExtendedProfile(): LiveData<Resource<UserExtendedProfile>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.getUserExtendedProfile()
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<UserExtendedProfile>).errorMessage, null))
            }
        }
    }

    /**
     * Delegates to ActionPlansByDateResource, with forceRefresh in both of its last two arguments,
     * as the other resource-backed getters do.
     */
    fun getActionPlansByDate(
        date: Date,
        forceRefresh: Boolean
    ): LiveData<Resource<List<ActionPlan>>> {
        return object : ActionPlansByDateResource(
            this@UserRepository,
            date,
            forceRefresh,
            forceRefresh
        ) {
        }.asLiveData()
    }

    /**
     * Load the performedActivity from db if it exists, otherwise load it remotely
     * @param calendarEventId The calendar event to which the activity takes part
     * @param date The date of the activity
     * @param forceRefresh Whether to force a remote repository fetch
     * @return A LiveData exposing the resource
     */
    fun loadTrackingActivity(
        calendarEventId: String,
        date: Date,
        forceRefresh: Boolean
    ): LiveData<Resource<TrackedActivity>> {
        return object : NetworkBoundResource<TrackedActivity, PerformedActivityDto>(
            forceRefresh
        ) {
            override suspend fun createCall(): ApiResponse<PerformedActivityDto> {
                // The event id and the date are sent as given; the reply is the activity performed
                // for that event on that date.
                return service.getPerformedActivityByDate(calendarEventId, date)
            }

            override suspend fun loadFromDb(): TrackedActivity? {
                return storage
                    .getTrackingActivity(calendarEventId, date)
            }

            /**
             * The calendarEventId is attached during mapping; it is one of the two keys loadFromDb
             * queries with.
             */
            override suspend fun saveCallResult(item: PerformedActivityDto) {
                val trackedActivity = UserMapper.toTrackedActivity(item, calendarEventId)
                storage.addTrackingActivity(trackedActivity)
            }

            /**
             * A stored tracked activity is reused whenever one exists for the event and date.
             */
            override suspend fun shouldFetch(data: TrackedActivity?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    fun getFacilityUsers(
        forceRefresh: Boolean,
        timezone: String?
    ): LiveData<Resource<List<FacilityUser>>> {
        // A null timezone is handed to FacilityUsersResource unchanged.
        return object : FacilityUsersResource(this@UserRepository, timezone, forceRefresh, forceRefresh) {
        }.asLiveData()
    }

    fun getActivitiesBetween(
        startDate: Date,
        endDate: Date,
        forceRefresh: Boolean
    ): LiveData<Resource<List<ActivityItem>>> {
        // Delegates to ActivitiesBetweenResource with both dates as given and forceRefresh
        // repeated, like the other resource-backed getters.
        return object : ActivitiesBetweenResource(
            this@UserRepository,
            startDate,
            endDate,
            forceRefresh,
            forceRefresh
        ) {
        }.asLiveData()
    }

    /**
     * Reads one activity by id within categoryId from storage. On fetch, the whole category list
     * comes back, and updateActivities receives all of it mapped together with categoryId. One
     * missing item therefore refreshes the stored list for that category.
     */
    fun getActivity(
        id: String,
        categoryId: Int,
        forceRefresh: Boolean
    ): LiveData<Resource<ActivityItem>> {
        return object : NetworkBoundResource<ActivityItem, List<ActivityDto>>(forceRefresh) {
            override suspend fun createCall(): ApiResponse<List<ActivityDto>> {
                return service.getCategorizedExercises(categoryId, categoryId)
            }

            override suspend fun loadFromDb(): ActivityItem? {
                return storage.getActivity(id, categoryId)
            }

            override suspend fun saveCallResult(item: List<ActivityDto>) {
                storage.updateActivities(UserMapper.toActivityItems(item), categoryId)
            }

            override suspend fun shouldFetch(data: ActivityItem?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    /**
     * Reads the user's settings for the facility as MembershipInfo. Nothing is stored, and an
     * error carries null data.
     */
    fun getMembershipData(facilityId: String): LiveData<Resource<MembershipInfo>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.getUserFacilitySettings(facilityId)
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(
                    Resource.error(
                        (response as ApiErrorResponse<MembershipInfo>).errorMessage,
                        null
                    )
                )
            }
        }
    }

    fun getUserInfo(userId: String, forceRefresh: Boolean): LiveData<Resource<FacilityUser>> {
        // Delegates to UserInfoResource for one user id, with forceRefresh in both of its last two
        // arguments.
        return object : UserInfoResource(this@UserRepository, userId, forceRefresh, forceRefresh) {
        }.asLiveData()
    }

    /**
     * Cached per HeartRateType. It refetches when nothing is stored or when the stored measure
     * reports isExpired.
     */
    fun getLastBiometricsMeasurement(type: HeartRateType): LiveData<Resource<BiometricMeasure>> {
        return object : NetworkBoundResource<BiometricMeasure, List<BiometricMeasurementDto>>() {
            override suspend fun loadFromDb(): BiometricMeasure? {
                return storage.getLastBiometricsMeasurement(type)
            }

            override suspend fun shouldFetch(data: BiometricMeasure?): Boolean {
                return data == null || data.isExpired
            }

            override suspend fun createCall(): ApiResponse<List<BiometricMeasurementDto>> {
                return service.getHeartRateDevices(type)
            }

            /**
             * Every returned measurement is mapped and handed to addOrUpdateBiometricsMeasurement
             * as one list. The last value for the type is read back from storage, not picked from
             * this reply.
             */
            override suspend fun saveCallResult(item: List<BiometricMeasurementDto>) {
                val metrics = ArrayList<BiometricMeasure>()
                for (measurement in item) {
                    metrics.add(UserMapper.toBiometric(measurement))
                }
                storage.addOrUpdateBiometricsMeasurement(metrics)
            }
        }.asLiveData()
    }

    /**
     * jumpTo and jumpFrom are passed straight to the server. The reply is not cached, unlike
     * getLeaderboard2.
     */
    fun getLeaderboard(
        facilityId: String,
        jumpTo: Int,
        jumpFrom: Int
    ): LiveData<Resource<UserLeaderboardContent>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.getLeaderboard(facilityId, jumpTo, jumpFrom)
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<UserLeaderboardContent>).errorMessage))
            }
        }
    }

    fun getFacilityUserActions(facilityId: String, forceRefresh: Boolean = false): LiveData<Resource<List<String>>> {
        return object : FacilityActionsResource(this@UserRepository, facilityId, forceRefresh, forceRefresh) {
        }.asLiveData()
    }

    fun getLeaderboard2(
        facilityId: String,
        forceRefresh: Boolean
    ): LiveData<Resource<LeaderboardEntity>> {
        // The server reply is already a LeaderboardEntity, so it is stored unmapped under
        // facilityId.
        return object : NetworkBoundResource<LeaderboardEntity, LeaderboardEntity>(forceRefresh) {
            override suspend fun loadFromDb(): LeaderboardEntity? {
                return storage.getLeaderboard(facilityId)
            }

            /**
             * Besides a missing value, storage decides through mustUpdateLeaderboard whether the
             * cached board is due for renewal. forceRefresh goes to the base constructor
             * separately.
             */
            override suspend fun shouldFetch(data: LeaderboardEntity?): Boolean {
                return data == null || storage.mustUpdateLeaderboard(facilityId)
            }

            override suspend fun createCall(): ApiResponse<LeaderboardEntity> {
                return service.getMyLeaderboardSummary(facilityId)
            }

            override suspend fun saveCallResult(item: LeaderboardEntity) {
                storage.setLeaderboard(facilityId, item)
            }
        }.asLiveData()
    }

    fun getUserLeaderboardByRace(
        raceId: String,
        jumpTo: Int,
        jumpFrom: Int
    ): LiveData<Resource<ActivityLeaderboard>> {
        // Leaderboard for a single race, with the same jump arguments as getLeaderboard. Nothing
        // is cached.
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.getActivityLeaderboard(raceId, jumpTo, jumpFrom)
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<ActivityLeaderboard>).errorMessage, null))
            }
        }
    }

    /**
     * Any failure, whatever the server replied, becomes an error with an empty message and null
     * data.
     */
    fun getUsersCanBeMySelf(): LiveData<Resource<List<UserCandidate>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.getUserApplications()
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error("", null))
            }
        }
    }

    fun getFacilityJoinStatus(facilityId: String): LiveData<Resource<Boolean>> {
        // Delegates to FacilityJoinStatusResource for this facility. No refresh flag is passed
        // here.
        return object : FacilityJoinStatusResource(this@UserRepository, facilityId) {
        }.asLiveData()
    }

    /**
     * The four ratings are nullable and forwarded as they are, together with topic and source. The
     * Boolean body of the reply is the result.
     */
    fun sendUserFeedback(
        facilityId: String,
        feedback: String,
        topic: FeedbackTopic,
        rate1: Int?,
        rate2: Int?,
        rate3: Int?,
        rate4: Int?,
        type: FeedbackSource
    ): LiveData<Resource<Boolean>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.sendFeedback(
                facilityId,
                feedback,
                topic,
                rate1,
                rate2,
                rate3,
                rate4,
                type
            )
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<Boolean>).errorMessage, null))
            }
        }
    }

    /**
     * The privacy policy is read from getFacilityDetails and typed as FacilityPrivacyPolicy.
     * Nothing is cached.
     */
    fun getFacilityUserPrivacyPolicy(facilityId: String): LiveData<Resource<FacilityPrivacyPolicy>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.getFacilityDetails(facilityId)
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<FacilityPrivacyPolicy>).errorMessage, null))
            }
        }
    }

    fun deleteTrackedActivity(id: String): LiveData<Resource<Boolean>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.checkEquipment(id)
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<Boolean>).errorMessage, null))
            }
        }
    }

    fun isFacilityAccessible(facilityId: String): LiveData<Resource<Boolean>> {
        // Delegates to FacilityAccessResource for this facility. No refresh flag is passed here.
        return object : FacilityAccessResource(this@UserRepository, facilityId) {
        }.asLiveData()
    }

    fun isEventRated(memberId: Int, calendarEventId: String): LiveData<Resource<Boolean>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.getCalendarEvent(memberId, calendarEventId)
            if (response is ApiSuccessResponse) {
                val body = response.body
                // An event that cannot be rated counts as already rated
                var rated = true
                // Worked cases: canRate null or false gives true. canRate true with no rating
                // gives false. A rating whose scores are null or empty gives false. A rating with
                // at least one score gives true.
                if (body.canRate != null && body.canRate != false) {
                    if (body.rating != null) {
                        if (body.rating.scores.isNullOrEmpty()) {
                            rated = false
                        }
                    } else {
                        rated = false
                    }
                }
                emit(Resource.success(rated))
            } else {
                emit(Resource.error((response as ApiErrorResponse<CalendarEventResponse>).errorMessage, null))
            }
        }
    }

    /** Sends the user's score and comment of the class event; success once the server has stored them. */
    fun rateEvent(memberId: Int, calendarEventId: String, score: Int, comment: String): LiveData<Resource<Boolean>> {
        // Uses the same memberId and calendarEventId pair that isEventRated reads back with.
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.rateCalendarEvent(memberId, calendarEventId, score, comment)
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<Boolean>).errorMessage, null))
            }
        }
    }

    fun sendFacilityUserAction(facilityId: String, userAction: String): LiveData<Resource<Boolean>> {
        // Delegates to FacilityUserActionResource, which receives the facility and the action
        // string to send.
        return object : FacilityUserActionResource(this@UserRepository, facilityId, userAction) {
        }.asLiveData()
    }

    /**
     * The login status is read from the application info call. Failures carry an empty message.
     */
    fun getLoginStatus(): LiveData<Resource<LoginStatus>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val res = service.getApplicationInfo()
            if (res is ApiSuccessResponse) {
                emit(Resource.success(res.body))
            } else {
                emit(Resource.error("", null))
            }
        }
    }

    /**
     * Fetches the day's plan for id, date and weekId, and maps it with the given date. It stores
     * the plan, then emits the stored copy looked up by localId, falling back to the freshly
     * mapped plan if storage returns null.
     */
    fun markActionPlanHasDone(
        id: String,
        date: Date,
        weekId: Int
    ): LiveData<Resource<ActionPlan>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val dailyStats = service.getEvent(id, date, weekId)
            if (dailyStats is ApiErrorResponse) {
                emit(Resource.error(dailyStats.errorMessage, null))
            } else {
                val actionPlan = UserMapper.toActionPlan(
                    (dailyStats as ApiSuccessResponse<ActionPlanDto>).body,
                    date
                )
                storage.addOrUpdateUserActionPlan(actionPlan)
                emit(Resource.success(storage.getActionPlanByLocalId(actionPlan.localId) ?: actionPlan))
            }
        }
    }

    /**
     * Shared save step for the four outdoor getters. It writes the activity row first, then its
     * GPS points, HR points and, when present, HR zones. activity must be non-null, because the !!
     * throws otherwise. activityId goes to OutdoorActivity and to the zone mapper, while the
     * points take outdoorActivity.id.
     */
    internal suspend fun saveOutdoorActivity(activityId: String?, activity: PerformedActivityDto?) {
        // The activity's name becomes the notes; a null name is stored as an empty string.
        val notes = activity!!.name ?: ""
        val metrics = ArrayList<ActivityMetric>()
        activity.details?.metrics?.forEach {
            metrics.add(UserMapper.toActivityMetric(it))
        }
        // The types are compared by their string form, so any type whose toString matches that of
        // ActivityType.Cycling counts as cycling.
        val cycling = ActivityType.Cycling.toString() == activity.type?.toString()
        val outdoorActivity =
            OutdoorActivity(activityId, notes, activity.performedDate, metrics, cycling)
        // The activity is stored before the point lists, which reference it through
        // outdoorActivity.id.
        storage.addOrUpdateOutdoorActivity(outdoorActivity)
        // A null gpsPoints list still stores an empty list. Each point's time is converted to
        // Long.
        val gpsPoints = ArrayList<GpsPoint>()
        activity.gpsPoints?.forEach {
            gpsPoints.add(
                GpsPoint(
                    activityId = outdoorActivity.id,
                    time = it.time.toLong(),
                    latitude = it.lat,
                    longitude = it.lon,
                    altitude = it.altitude,
                    distance = it.distance
                )
            )
        }
        storage.addOutdoorGpsPoints(gpsPoints)
        val hrPoints = ArrayList<HrPoint>()
        // The index starts at -1 and is incremented before use, so the first heart rate gets index
        // 0. For example, values [120, 130] become indexes 0 and 1.
        var index = -1
        activity.heartRates?.values?.forEach {
            ++index
            hrPoints.add(HrPoint(activityId = outdoorActivity.id, value = it, index = index))
        }
        storage.addOutdoorHrPoints(hrPoints)
        val zones = activity.hrZones
        // Zones are written only when the reply has them and the mapper returns a non-null list.
        // The mapper gets the context given to this repository.
        if (zones != null) {
            val hrZones: List<HrZone>? = UserMapper.toHrZones(
                zones,
                activityId,
                context
            )
            if (hrZones != null) {
                storage.addHrZones(hrZones)
            }
        }
    }

    fun updateFacilityUserPrivacyPolicy(
        facilityId: String,
        userPrivacyMap: Map<String, Boolean>
    ): LiveData<Resource<Boolean>> {
        // Sends the whole map of privacy choices for the facility and emits the server's Boolean.
        // No local state changes.
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.setPrivacyPreferences(facilityId, userPrivacyMap)
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<Boolean>).errorMessage, null))
            }
        }
    }

    /**
     * The facility is added to FacilityUtils.userFacilities only after the server accepts the
     * privacy settings. A failure leaves the local list unchanged.
     */
    fun joinFacility(
        facilityId: String,
        privacySettings: Map<String, Boolean>
    ): LiveData<Resource<Boolean>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.updatePrivacySettings(facilityId, privacySettings)
            if (response is ApiSuccessResponse) {
                FacilityUtils.setUserFacilities(FacilityUtils.userFacilities + facilityId)
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<Boolean>).errorMessage, null))
            }
        }
    }

    /**
     * Mirrors joinFacility: facilityId is removed locally only on success. The privacyPolicy flag
     * is sent through updateAutoFeedback.
     */
    fun leaveFacility(
        facilityId: String,
        privacyPolicy: Boolean
    ): LiveData<Resource<Boolean>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.updateAutoFeedback(facilityId, privacyPolicy)
            if (response is ApiSuccessResponse) {
                FacilityUtils.setUserFacilities(FacilityUtils.userFacilities - facilityId)
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse<Boolean>).errorMessage, null))
            }
        }
    }

    /** The facility being selected, with its name; whether the user already belongs to it, a first join otherwise. */
    fun getSelectedFacilityDetails(facilityId: String): LiveData<Resource<FacilityChangeResult>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        when (val response = service.getUserFacilityInfo(facilityId)) {
            is ApiSuccessResponse -> {
                // joined is true only when the body is present and its joined flag is true. A null
                // body or null flag counts as not joined, which makes isFirstJoin true. A null
                // facility name becomes an empty string.
                val joined = response.body?.joined == true
                emit(Resource.success(FacilityChangeResult(facilityId, response.body?.facilityName.orEmpty(), isJoined = joined, isFirstJoin = !joined)))
            }
            else -> emit(Resource.error((response as ApiErrorResponse<*>).errorMessage, null))
        }
    }
}
