package com.solnotor.mywellness.playservices.text

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.solnotor.mywellness.api.service.common.types.HeartRateType
import com.solnotor.mywellness.data.training.workout.model.Workout
import com.solnotor.mywellness.sdk.android.common.model.MeasurementUnitTypes
import com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType

object TextFormatter {

    /** The HTML text as styled text; null gives null. */
    @JvmStatic
    fun fromHtml(html: String?): Spanned? =
        html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    /** The session's own image, else the workout's picture. */
    @JvmStatic
    fun buildImageUrl(sessionImageUrl: String?, workout: Workout?): String? =
        if (!sessionImageUrl.isNullOrEmpty()) sessionImageUrl else workout?.pictureUrl

    /** The name a physical property is shown under. */
    @JvmStatic
    fun formatPhysicalPropertyName(context: Context?, type: HeartRateType): String = type.name

    /**
     * A property's value in the user's system: a pace in min/km is shown as minutes and seconds per
     * km, or per mile for US standard (5.25 gives "5:15 min/km").
     */
    @JvmStatic
    fun formatPhysicalProperty(context: Context?, type: HeartRateType, value: Double, unit: MeasurementUnitTypes, measurementSystem: MeasurementSystemType): String {
        if (type != HeartRateType.Pace) return "${Math.round(value)} $unit"
        val us = measurementSystem == MeasurementSystemType.UsStandard
        val seconds = Math.round((if (us) value * MeasurementUnitTypes.Mile.baseValue / MeasurementUnitTypes.Km.baseValue else value) * 60)
        return "%d:%02d %s".format(seconds / 60, seconds % 60, if (us) "min/mi" else unit.toString())
    }
}
