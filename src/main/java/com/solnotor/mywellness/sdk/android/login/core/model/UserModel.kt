package com.solnotor.mywellness.sdk.android.login.core.model

import java.util.Date

/** The profile a user fills in while signing up; height in cm and weight in kg. */
data class UserModel(
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var password: String = "",
    var phoneNumber: String = "",
    var male: Boolean = true,
    var dateOfBirth: Date? = null,
    var pictureContent: String? = null,
    var measurementSystemMetric: Boolean? = null,
    var height: Double? = null,
    var weight: Double? = null
)
