/*
 * Makes RemoteCalendarEvent here the same type as the shared facility model's.
 */
package com.solnotor.mywellness.sdk.android.core.model

typealias RemoteCalendarEvent = com.solnotor.mywellness.shared.api.facility.model.RemoteCalendarEvent
