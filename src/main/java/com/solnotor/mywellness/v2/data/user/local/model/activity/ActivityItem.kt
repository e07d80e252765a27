/*
 * Holds one entry of the user's activity history. Optional fields default to 0, empty strings and
 * no metrics, and the function accessors return the same properties.
 */
package com.solnotor.mywellness.v2.data.user.local.model.activity

import com.solnotor.mywellness.v2.data.user.local.entity.metric.ActivityMetric
import java.util.Date

/** An activity of the user's history. */
class ActivityItem(
    val id: String,
    val name: String,
    val type: Type,
    val date: Date,
    val categoryId: Int = 0,
    val imageUrl: String = "",
    val thumbnailUrl: String = "",
    val metrics: List<ActivityMetric> = emptyList()
) {
    enum class Type { GpsRunning, GpsCycling, SkillAthleticsClass, Exercise, Workout, HRWorkout, Lifestyle, Unknown }

    fun id() = id
    fun name() = name
    fun type() = type
    fun date() = date
    fun imageUrl() = imageUrl
    fun thumbnailUrl() = thumbnailUrl
    fun metrics() = metrics
    /**
     * Category, images and metrics are left out of this text.
     */
    override fun toString() = "ActivityItem($id, $name, $type, $date)"
}
