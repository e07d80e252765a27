package com.solnotor.mywellness.legacy.network.account.api.application.input

import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.legacy.network.service.base.listType
import com.solnotor.mywellness.sdk.android.core.model.LanguageDto
import com.solnotor.mywellness.sdk.android.core.model.LoginStatus
import com.solnotor.mywellness.sdk.android.core.model.TimeZoneDto

/** The languages the application is offered in. */
class ApplicationListInput : LegacyInput<List<LanguageDto>>("GetApplicationList", listType(LanguageDto::class.java))

/** The user's sign-in state for the named application. */
class ApplicationInfoInput : LegacyInput<LoginStatus>("GetApplicationInfo", LoginStatus::class.java) {
    fun setApplicationName(name: String) = set("applicationName", name)
}

/** The time zones the application offers. */
class ApplicationOptionsInput : LegacyInput<List<TimeZoneDto>>("GetApplicationOptions", listType(TimeZoneDto::class.java))
