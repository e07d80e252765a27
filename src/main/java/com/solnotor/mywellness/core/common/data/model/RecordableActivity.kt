package com.solnotor.mywellness.core.common.data.model

/** What kind of activity a physical activity is; the record screen lists classes and sports apart. */
enum class ActivityCategory { Other, Class, Sport }

/** A physical activity that the user can record, as the record screen lists it. */
data class RecordableActivity(
    val physicalActivityId: String,
    val title: String,
    val thumbPictureUrl: String,
    val category: ActivityCategory
)
