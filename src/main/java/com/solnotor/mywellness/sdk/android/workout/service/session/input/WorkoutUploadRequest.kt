package com.solnotor.mywellness.sdk.android.workout.service.session.input

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.workout.model.LayoutIds
import com.solnotor.mywellness.sdk.android.workout.model.PhysicalActivityMeasures
import com.solnotor.mywellness.sdk.android.workout.model.PhysicalActivityResult

/** Uploads a performed workout session; the server answers with the stored activity. */
class WorkoutUploadRequest : ServiceRequest<PhysicalActivityResult>("workout/upload", PhysicalActivityResult::class.java) {
    fun setFacilityId(facilityId: String) = param("facilityId", facilityId)
    fun setDate(date: Any?) = param("date", date?.toString())
    fun setIsDraft(isDraft: Boolean) = param("isDraft", isDraft)
    fun setMetadata(metadata: Map<String, String>) = param("metadata", metadata)
    fun setMeasures(measures: PhysicalActivityMeasures) = param("measures", measures)
    fun setStartTime(startTime: Any?) = param("startTime", startTime?.toString())
    fun setEndTime(endTime: Any?) = param("endTime", endTime?.toString())
    fun setLayout(layout: LayoutIds) = param("layout", layout)
}
