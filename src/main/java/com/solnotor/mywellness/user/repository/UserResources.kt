package com.solnotor.mywellness.user.repository

import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.NetworkBoundResource
import com.solnotor.mywellness.sdk.android.core.model.MembershipInfo
import com.solnotor.mywellness.sdk.android.core.model.UserProfileDto
import com.solnotor.mywellness.sdk.android.training.model.ActionPlanDto
import com.solnotor.mywellness.sdk.android.training.model.ActivityDto
import com.solnotor.mywellness.user.repository.mapper.UserMapper
import com.solnotor.mywellness.v2.data.user.local.entity.ActionPlan
import com.solnotor.mywellness.v2.data.user.local.entity.FacilityUser
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.data.user.local.entity.activity.ActivityItem
import java.util.Date

// The cached loads of UserRepository, each stored through the repository's UserStorage.

/** A response whose success body, which may be null, is turned by [map]. */
private fun <T, R> ApiResponse<T>.map(map: (T?) -> R): ApiResponse<R> =
    if (this is ApiSuccessResponse) ApiResponse.success(map(body)) else (this as com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse<T>).let { com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse(it.errorMessage, it.error) }

/** A value kept under [key], fetched when missing or when [refresh] is set. */
abstract class StoredResource<T : Any, R>(protected val repository: UserRepository, private val key: String, private val refresh: Boolean) :
    NetworkBoundResource<T, R>(refresh) {
    override suspend fun loadFromDb(): T? = repository.userStorage.get(key)

    override suspend fun saveCallResult(item: R) = repository.userStorage.put(key, toLocal(item))

    override suspend fun shouldFetch(data: T?) = refresh || data == null

    abstract fun toLocal(item: R): T
}

/** The user's facilities, only those of the chain [chainFacilityId] when given, only of [clubType] when given. */
abstract class UserFacilitiesResource(
    repository: UserRepository,
    private val chainFacilityId: String,
    private val clubType: LocalFacility.ClubType?,
    forceRefresh: Boolean,
    refresh: Boolean
) : StoredResource<List<LocalFacility>, List<Facility>>(repository, "facilities", forceRefresh || refresh) {
    override suspend fun createCall() = repository.userService.getMyFacilities(null, null)

    override fun toLocal(item: List<Facility>) = item.map { LocalFacility(it.id ?: "", it.name, it.chainId, it.facilityType) }

    /** Also recorded as the user's facilities in FacilityUtils. */
    override suspend fun saveCallResult(item: List<Facility>) {
        super.saveCallResult(item)
        FacilityUtils.setUserFacilities(item.mapNotNull { it.id }.toSet())
    }

    override suspend fun loadFromDb() = super.loadFromDb()?.filter {
        (chainFacilityId.isEmpty() || it.chainId == chainFacilityId) && (clubType == null || it.facilityType == clubType.name)
    }
}

/** The actions that the facility grants the user. */
abstract class FacilityActionsResource(repository: UserRepository, private val facilityId: String, forceRefresh: Boolean, refresh: Boolean) :
    StoredResource<List<String>, MembershipInfo>(repository, "actions_$facilityId", forceRefresh || refresh) {
    override suspend fun createCall() = repository.userService.getUserFacilityProfile(facilityId)

    override fun toLocal(item: MembershipInfo) = item.actions.orEmpty()
}

/** A user's public profile. */
abstract class UserInfoResource(repository: UserRepository, private val userId: String, forceRefresh: Boolean, refresh: Boolean) :
    StoredResource<FacilityUser, UserProfileDto>(repository, "user_$userId", forceRefresh || refresh) {
    override suspend fun createCall() = repository.userService.getUserProfile(userId)

    override fun toLocal(item: UserProfileDto) = FacilityUser(item.id ?: userId, item.firstName, item.lastName, item.pictureUrl)
}

/** Whether the user has joined the facility; asked each time. */
abstract class FacilityJoinStatusResource(repository: UserRepository, private val facilityId: String) :
    StoredResource<Boolean, Boolean>(repository, "joined_$facilityId", true) {
    override suspend fun createCall() = repository.userService.getUserFacilityInfo(facilityId).map { it?.joined == true }

    override fun toLocal(item: Boolean) = item
}

/** Whether the user may use the facility; asked each time. */
abstract class FacilityAccessResource(repository: UserRepository, private val facilityId: String) :
    StoredResource<Boolean, Boolean>(repository, "access_$facilityId", true) {
    override suspend fun createCall() = repository.userService.getFacilityData(facilityId).map { it?.accessible == true }

    override fun toLocal(item: Boolean) = item
}

/** Records an action of the user at the facility as a property of the user. */
abstract class FacilityUserActionResource(repository: UserRepository, private val facilityId: String, private val userAction: String) :
    StoredResource<Boolean, Boolean>(repository, "action_${facilityId}_$userAction", true) {
    override suspend fun createCall() = repository.userService.saveProperties(mapOf("mwc_facility_action_$facilityId" to userAction))

    override fun toLocal(item: Boolean) = item
}

/** The action plans of a day. */
abstract class ActionPlansByDateResource(private val repository: UserRepository, private val date: Date, forceRefresh: Boolean, refresh: Boolean) :
    NetworkBoundResource<List<ActionPlan>, List<ActionPlanDto>>(forceRefresh || refresh) {
    override suspend fun createCall() = repository.userService.getEvents(date).map { it.orEmpty() }

    override suspend fun loadFromDb() = repository.userStorage.getActionPlans(date)

    override suspend fun saveCallResult(item: List<ActionPlanDto>) = repository.userStorage.setActionPlans(date, item.map { UserMapper.toActionPlan(it, date) })

    override suspend fun shouldFetch(data: List<ActionPlan>?) = data == null
}

/** The members whose records the user sees (the people of the user's leaderboard). */
abstract class FacilityUsersResource(repository: UserRepository, private val timezone: String?, forceRefresh: Boolean, refresh: Boolean) :
    StoredResource<List<FacilityUser>, List<FacilityUser>>(repository, "facilityUsers_$timezone", forceRefresh || refresh) {
    override suspend fun createCall() = repository.userService.getUserLeaderboards().map { list ->
        list.orEmpty().map { FacilityUser(it.userId ?: "", it.name, null, null) }
    }

    override fun toLocal(item: List<FacilityUser>) = item
}

/** The user's activities performed between two dates, the latest first. */
abstract class ActivitiesBetweenResource(
    private val repository: UserRepository,
    private val startDate: Date,
    private val endDate: Date,
    forceRefresh: Boolean,
    private val refresh: Boolean
) : NetworkBoundResource<List<ActivityItem>, List<ActivityDto>>(forceRefresh || refresh) {
    override suspend fun createCall() = repository.userService.getUserRecords()

    override suspend fun loadFromDb() = repository.userStorage.getActivitiesBetween(startDate, endDate)

    override suspend fun saveCallResult(item: List<ActivityDto>) = repository.userStorage.setActivities(UserMapper.toActivityItems(item))

    override suspend fun shouldFetch(data: List<ActivityItem>?) = refresh || data == null
}
