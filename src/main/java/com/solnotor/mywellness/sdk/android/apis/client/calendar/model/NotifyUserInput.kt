package com.solnotor.mywellness.sdk.android.apis.client.calendar.model

/** Asks the calendar service to send [email] the link of the live-streamed event [id]. */
data class NotifyUserInput(val userId: Int, val partitionDate: String, val id: String, val email: String)
