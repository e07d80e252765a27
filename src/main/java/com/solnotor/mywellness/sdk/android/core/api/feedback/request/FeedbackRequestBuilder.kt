package com.solnotor.mywellness.sdk.android.core.api.feedback.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.core.model.FeedbackSource

/** A feedback message sent to a facility; the server answers whether it was taken. */
class FeedbackRequestBuilder : ServiceRequest<Boolean>("PostFeedback", Boolean::class.javaObjectType) {
    fun facilityId(facilityId: String) = param("facilityId", facilityId)
    fun title(title: String) = param("title", title)
    fun message(message: String) = param("message", message)
    fun topic(topic: String) = param("topic", topic)
    fun source(source: FeedbackSource) = param("source", source)
}
