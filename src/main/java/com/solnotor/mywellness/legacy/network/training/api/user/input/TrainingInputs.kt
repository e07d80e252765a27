/*
 * Declares the legacy training requests; each class names a server operation and the type its data
 * is parsed into. Their setters store named parameters through LegacyInput.set, which turns a
 * top-level Date into legacy date text. Most outputs wrap a single nullable field, so callers
 * unwrap it after execute. PhysicalActivitiesInput flattens its activities into plain maps before
 * storing them, and its reply is read as a boxed Boolean.
 */
package com.solnotor.mywellness.legacy.network.training.api.user.input

import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.legacy.network.service.base.legacyDateFormat
import com.solnotor.mywellness.legacy.network.training.model.DataSource
import com.solnotor.mywellness.legacy.network.training.model.PhysicalActivity
import com.solnotor.mywellness.sdk.android.core.model.FacilityTilesResponse
import com.solnotor.mywellness.sdk.android.training.model.ActionPlanDto
import com.solnotor.mywellness.sdk.android.training.model.ActivityDto
import com.solnotor.mywellness.sdk.android.training.model.PerformedActivityDto
import com.solnotor.mywellness.sdk.android.training.model.TrainingPlans
import java.util.Date

/**
 * Has no setters, so the body carries only what BaseClient.execute adds.
 */
class TrainingSummaryInput : LegacyInput<TrainingPlans>("GetTrainingSummary", TrainingPlans::class.java)

class PerformedActivityOutput(val performedActivity: PerformedActivityDto? = null)

class PerformedActivityInput : LegacyInput<PerformedActivityOutput>("GetPerformedActivity", PerformedActivityOutput::class.java) {
    fun setId(value: String) = set("id", value)
    /**
     * set formats the Date as yyyy-MM-dd'T'HH:mm:ss in the device's default time zone, with no
     * zone in the text.
     */
    fun setDate(value: Date) = set("date", value)
    fun setIncludeDetails(value: Boolean) = set("includeDetails", value)
}

/**
 * javaObjectType gives java.lang.Boolean rather than the primitive class, so the data parses into
 * the nullable boxed value that T stands for.
 */
class PhysicalActivitiesInput : LegacyInput<Boolean>("SendPhysicalActivities", Boolean::class.javaObjectType) {
    /**
     * Sends the enum constant's name, GoogleFit or SHealth.
     */
    fun setSource(value: DataSource) = set("source", value.name)
    /**
     * Only id, start, durationSeconds, steps, calories and distance of each activity are sent;
     * source, activity type, energy, stride length and speed are not. start is formatted here
     * because set converts only a top-level Date, not one inside a list, and a null start time
     * stays null.
     */
    fun setActivities(value: List<PhysicalActivity>) = set("activities", value.map { mapOf("id" to it.id, "start" to it.startTime?.let(legacyDateFormat::format), "durationSeconds" to it.durationSeconds, "steps" to it.steps, "calories" to it.calories, "distance" to it.distance) })
}

/** Marks the action plan of a day and week done; answers the plan. */
class EventInput : LegacyInput<ActionPlanDto>("GetEvent", ActionPlanDto::class.java) {
    fun setId(value: String) = set("id", value)
    /**
     * The value is stored under weekId, not under participantId.
     */
    fun setParticipantId(value: Int) = set("weekId", value)
    fun setDate(value: Date) = set("date", value)
}

/**
 * The day's plans sit under events, which is null when the reply leaves it out.
 */
class EventsOutput(val events: List<ActionPlanDto>? = null)

/** The action plans of a day. */
class EventsInput : LegacyInput<EventsOutput>("GetEvents", EventsOutput::class.java) {
    fun setDate(value: Date) = set("date", value)
}

/**
 * Activities grouped under string keys; null when the reply carries no itemsByGroup.
 */
class TrainingItemsOutput(val itemsByGroup: Map<String, List<ActivityDto>>? = null)

/** The activities of a category ([setFrom] and [setLimit] carry the category id). */
class TrainingItemsInput : LegacyInput<TrainingItemsOutput>("GetTrainingItems", TrainingItemsOutput::class.java) {
    /**
     * from goes out under its own name.
     */
    fun setFrom(value: Int) = set("from", value)
    /**
     * The value is stored under categoryId, so no limit parameter is sent.
     */
    fun setLimit(value: Int) = set("categoryId", value)
}

/**
 * Execute's data is this wrapper; the tiles sit one level down in info.
 */
class FacilityTrainingOutput(val info: FacilityTilesResponse? = null)

/** The facility's tiles. */
class FacilityTrainingInput : LegacyInput<FacilityTrainingOutput>("GetFacilityTrainingInfo", FacilityTrainingOutput::class.java) {
    fun setFacilityId(value: String) = set("facilityId", value)
}

/**
 * Execute's data is this wrapper; the text itself sits in text and may be null.
 */
class FacilityTrainingTextOutput(val text: String? = null)

class FacilityTrainingTextInput : LegacyInput<FacilityTrainingTextOutput>("GetFacilityTrainingText", FacilityTrainingTextOutput::class.java) {
    fun setFacilityId(value: String) = set("facilityId", value)
}
