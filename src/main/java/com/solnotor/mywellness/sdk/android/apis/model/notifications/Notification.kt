package com.solnotor.mywellness.sdk.android.apis.model.notifications

import java.util.Date

/** A notification of the user as the server lists it. */
class Notification(
    val id: String = "",
    val title: String? = null,
    val text: String? = null,
    val date: Date? = null,
    val isRead: Boolean = false
)
