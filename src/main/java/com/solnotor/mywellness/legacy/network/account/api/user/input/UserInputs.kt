/*
 * Builds the requests of the legacy user API. Each class names one remote method and the type its
 * answer is read into. Plain true/false answers use Boolean::class.javaObjectType, the boxed
 * java.lang.Boolean, and lists come from listType. Each setter stores one named parameter through
 * set and returns set's result, so a caller fills an input by chaining setters before it is
 * executed. Some answers are read into small nullable holder classes declared beside their input.
 */
package com.solnotor.mywellness.legacy.network.account.api.user.input

import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.legacy.network.service.base.listType
import com.solnotor.mywellness.sdk.android.core.model.CalendarEventResponse
import com.solnotor.mywellness.sdk.android.core.model.FeedbackSource
import com.solnotor.mywellness.sdk.android.core.model.MembershipInfo
import com.solnotor.mywellness.sdk.android.core.model.UserCandidate
import com.solnotor.mywellness.sdk.android.core.model.UserExtendedProfile
import com.solnotor.mywellness.sdk.android.core.model.UserProfileDto
import com.solnotor.mywellness.sdk.android.training.model.ActivityDto
import java.util.Date

/**
 * Takes no parameters unless setDomain is called. A null domain is handed to set as it is.
 */
class UserProfileInput : LegacyInput<UserProfileDto>("GetUserProfile", UserProfileDto::class.java) {
    fun setDomain(domain: String?) = set("domain", domain)
}

class ExtendedProfileInput : LegacyInput<UserExtendedProfile>("GetExtendedProfile", UserExtendedProfile::class.java)

/**
 * All properties go inside one map under the key properties, with names and values both as
 * strings.
 */
class SavePropertiesInput : LegacyInput<Boolean>("SaveProperties", Boolean::class.javaObjectType) {
    fun setProperties(properties: Map<String, String>) = set("properties", properties)
}

/**
 * Each setter fills one profile field. The nullable types let a caller pass null, which reaches
 * set unchanged.
 */
class UpdateUserProfileInput : LegacyInput<Boolean>("UpdateUserProfile", Boolean::class.javaObjectType) {
    fun setFirstName(value: String?) = set("firstName", value)
    fun setLastName(value: String?) = set("lastName", value)
    fun setNickName(value: String?) = set("nickName", value)
    fun setGender(value: String?) = set("gender", value)
    fun setHeight(value: Double?) = set("height", value)
    fun setWeight(value: Double?) = set("weight", value)
    fun setBirthDate(value: Date?) = set("birthDate", value)
    fun setEmail(value: String?) = set("email", value)
    fun setPhoneNumber(value: String?) = set("phoneNumber", value)
    fun setLanguage(value: String?) = set("language", value)
}

/**
 * Here the scores are a map from a name to a number, while RateCalendarEventInput sends a plain
 * list.
 */
class FeedbackInput : LegacyInput<Boolean>("SendFeedback", Boolean::class.javaObjectType) {
    fun setFacilityId(value: String) = set("facilityId", value)
    fun setSubject(value: String) = set("subject", value)
    fun setMessage(value: String) = set("message", value)
    fun setTopic(value: String) = set("topic", value)
    /**
     * Sends the constant's name rather than the enum itself, so renaming a FeedbackSource constant
     * changes the value sent.
     */
    fun setType(value: FeedbackSource) = set("type", value.name)
    fun setScores(value: Map<String, Int>) = set("scores", value)
}

class ProfilePictureInput : LegacyInput<Boolean>("UploadProfilePicture", Boolean::class.javaObjectType) {
    fun setImage(value: String) = set("image", value)
}

/**
 * Reads one calendar event into CalendarEventResponse, with the portion count sent alongside the
 * event id.
 */
class CalendarEventInput : LegacyInput<CalendarEventResponse>("GetCalendarEvent", CalendarEventResponse::class.java) {
    fun setCalendarEventId(value: String) = set("calendarEventId", value)
    fun setPortionCount(value: Int) = set("portionCount", value)
}

/** The user's rating of a class event: the scores and an optional comment. */
class RateCalendarEventInput : LegacyInput<Boolean>("RateCalendarEvent", Boolean::class.javaObjectType) {
    fun setCalendarEventId(value: String) = set("calendarEventId", value)
    fun setPortionCount(value: Int) = set("portionCount", value)
    fun setScores(value: List<Int>) = set("scores", value)
    fun setComment(value: String) = set("comment", value)
}

/**
 * Holds the GetChainFacilities answer; facilities is nullable and defaults to null.
 */
class ChainFacilitiesOutput(val facilities: List<MembershipInfo>? = null)

class ChainFacilitiesInput : LegacyInput<ChainFacilitiesOutput>("GetChainFacilities", ChainFacilitiesOutput::class.java) {
    fun setChainId(value: String) = set("chainId", value)
}

/** The user's membership at a facility, with the actions the facility grants. */
class UserFacilityProfileInput : LegacyInput<MembershipInfo>("GetUserFacilityProfile", MembershipInfo::class.java) {
    fun setFacilityId(value: String) = set("facilityId", value)
}

/**
 * Sends the same method, parameter and result type as UserFacilityProfileInput.
 */
class UserFacilitySettingsInput : LegacyInput<MembershipInfo>("GetUserFacilityProfile", MembershipInfo::class.java) {
    fun setFacilityId(value: String) = set("facilityId", value)
}

/**
 * Both fields are nullable and default to null.
 */
class FacilityMembership(val joined: Boolean? = null, val facilityName: String? = null)

class UserFacilityInfoOutput(val details: FacilityMembership? = null)

/** Whether the user has joined the facility, and the facility's name. */
class UserFacilityInfoInput : LegacyInput<UserFacilityInfoOutput>("GetUserFacilityInfo", UserFacilityInfoOutput::class.java) {
    fun setFacilityId(value: String) = set("facilityId", value)
}

/**
 * The answer is read as a list of UserCandidate through listType.
 */
class UserApplicationsInput : LegacyInput<List<UserCandidate>>("GetUserApplications", listType(UserCandidate::class.java))

/** Joins the facility with the given consents. */
class UpdatePrivacySettingsInput : LegacyInput<Boolean>("UpdatePrivacySettings", Boolean::class.javaObjectType) {
    fun setFacilityId(value: String) = set("facilityId", value)
    /**
     * Each consent is a name mapped to true or false.
     */
    fun setPrivacySettings(value: Map<String, Boolean>) = set("privacySettings", value)
}

/** Leaves the facility, or stays with feedback off; true keeps the membership. */
class UpdateAutoFeedbackInput : LegacyInput<Boolean>("UpdateAutoFeedback", Boolean::class.javaObjectType) {
    fun setFacilityId(value: String) = set("facilityId", value)
    fun setAutoFeedback(value: Boolean) = set("autoFeedback", value)
}

/**
 * Unlike the Boolean inputs, UpdateUserPrivacy's answer is read into this holder, with the flag
 * under result.
 */
class UpdateUserPrivacyOutput(val result: Boolean? = null)

class UpdateUserPrivacyInput : LegacyInput<UpdateUserPrivacyOutput>("UpdateUserPrivacy", UpdateUserPrivacyOutput::class.java) {
    fun setFacilityId(value: String) = set("facilityId", value)
    /**
     * Privacy choices go as a map of names to booleans, as in UpdatePrivacySettingsInput.
     */
    fun setUserPrivacy(value: Map<String, Boolean>) = set("userPrivacy", value)
}

/** The user's performed activities. */
class UserRecordsInput : LegacyInput<List<ActivityDto>>("GetUserRecords", listType(ActivityDto::class.java))
