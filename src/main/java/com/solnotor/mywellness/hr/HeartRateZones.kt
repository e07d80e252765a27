package com.solnotor.mywellness.hr

import android.content.Context
import androidx.core.content.ContextCompat
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.biometrics.model.HeartRateType
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
import device.heartrate.bluetooth.sensor.core.zones.HrZoneCalculator

/** The user's heart-rate zones, from a workout's analysis or from the maximum heart rate (FCmax). */
object HeartRateZones {
    private const val DEFAULT_MAX_HEART_RATE = 200f
    private val zoneColors = intArrayOf(R.color.user_hr_zone_1, R.color.user_hr_zone_2, R.color.user_hr_zone_3, R.color.user_hr_zone_4, R.color.user_hr_zone_5)

    /** The user's last measured maximum heart rate, else 200. */
    fun maxHeartRate(context: Context?): Float =
        context?.let { UserStorage(it).getLastBiometricsMeasurement(HeartRateType.Max)?.value?.toFloat() } ?: DEFAULT_MAX_HEART_RATE

    /** Five zones from 0 to [fcMax], lowest first (fcMax 200 gives 0-120 ... 181-200). */
    fun fromFcMax(fcMax: Float, context: Context?): List<HrZone> =
        HrZoneCalculator.calcHrZonesMax(fcMax).mapIndexed { i, zone ->
            HrZone(null, "Z${i + 1}", String.format("#%06X", 0xFFFFFF and zone.color), zone.minBpm, zone.maxBpm, 0)
        }

    /** The analysed zones, lowest first; a zone without a colour gets the colour of its place. */
    fun fromAnalytics(context: Context?, zones: List<HrZone>): List<HrZone> =
        zones.sortedBy { it.from }.mapIndexed { i, zone ->
            if (zone.color.isNotBlank() || context == null) zone
            else zone.copy(color = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, zoneColors[i.coerceAtMost(zoneColors.size - 1)])))
        }
}
