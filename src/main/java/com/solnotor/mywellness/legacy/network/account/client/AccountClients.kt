package com.solnotor.mywellness.legacy.network.account.client

import android.content.Context
import com.solnotor.mywellness.legacy.network.account.api.application.input.ApplicationInfoInput
import com.solnotor.mywellness.legacy.network.account.api.application.input.ApplicationListInput
import com.solnotor.mywellness.legacy.network.account.api.application.input.ApplicationOptionsInput
import com.solnotor.mywellness.legacy.network.account.api.facility.input.FacilityDataInput
import com.solnotor.mywellness.legacy.network.account.api.facility.input.FacilityDetailsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.CalendarEventInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.ChainFacilitiesInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.ExtendedProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.FeedbackInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.ProfilePictureInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.SavePropertiesInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdateAutoFeedbackInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdatePrivacySettingsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdateUserPrivacyInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdateUserProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserApplicationsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserFacilityInfoInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserFacilityProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserFacilitySettingsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserRecordsInput
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration

/** Client of the user's own operations (profile, properties, feedback, events, facilities). */
class UserClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun getUserProfile(input: UserProfileInput) = execute(input)
    fun getExtendedProfile(input: ExtendedProfileInput) = execute(input)
    fun saveProperties(input: SavePropertiesInput) = execute(input)
    fun updateUserProfile(input: UpdateUserProfileInput) = execute(input)
    fun sendFeedback(input: FeedbackInput) = execute(input)
    fun uploadProfilePicture(input: ProfilePictureInput) = execute(input)
    fun getCalendarEvent(input: CalendarEventInput) = execute(input)
    fun getChainFacilities(input: ChainFacilitiesInput) = execute(input)
    fun getUserFacilityProfile(input: UserFacilityProfileInput) = execute(input)
}

/** Client of the user's facility operations. */
class ActivityClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun getUserFacilityInfo(input: UserFacilityInfoInput) = execute(input)
    fun getUserApplications(input: UserApplicationsInput) = execute(input)
    fun updatePrivacySettings(input: UpdatePrivacySettingsInput) = execute(input)
    fun updateAutoFeedback(input: UpdateAutoFeedbackInput) = execute(input)
    fun saveProperties(input: SavePropertiesInput) = execute(input)
    fun updateUserPrivacy(input: UpdateUserPrivacyInput) = execute(input)
    fun getUserRecords(input: UserRecordsInput) = execute(input)
    fun getUserFacilitySettings(input: UserFacilitySettingsInput) = execute(input)
}

/** Client of the application's operations, for the app id as target. */
class GoalClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun getApplicationList(input: ApplicationListInput) = execute(input)
    fun getApplicationInfo(input: ApplicationInfoInput) = execute(input)
    fun getApplicationOptions(input: ApplicationOptionsInput) = execute(input)
}

/** Client of one facility's details (the facility as target). */
class DetailsOutput(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun getFacilityDetails(input: FacilityDetailsInput) = execute(input)
    fun getFacilityData(input: FacilityDataInput) = execute(input)
}
