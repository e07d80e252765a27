// Stand-in for the maker's BLE heart-rate library: the zones as shares of the maximum heart rate.
package device.heartrate.bluetooth.sensor.core.zones

import android.graphics.Color
import kotlin.math.roundToInt

object HrZoneCalculator {

    /** Zone limits as shares of fcMax, lowest zone first; each zone has its own colour. */
    private val limits = floatArrayOf(0f, .6f, .7f, .8f, .9f, 1f)
    private val colors = intArrayOf(
        Color.rgb(158, 158, 158), Color.rgb(33, 150, 243), Color.rgb(76, 175, 80),
        Color.rgb(255, 152, 0), Color.rgb(244, 67, 54)
    )

    /**
     * Five zones from 0 to fcMax in ascending order, each starting one bpm above the previous end:
     * fcMax 200 gives 0-120, 121-140, 141-160, 161-180, 181-200. A non-positive fcMax gives none.
     */
    fun calcHrZonesMax(fcMax: Float): Set<HrZone> {
        if (fcMax <= 0f) return emptySet()
        val zones = LinkedHashSet<HrZone>()
        for (i in colors.indices) {
            val min = if (i == 0) 0 else (fcMax * limits[i]).roundToInt() + 1
            zones.add(HrZone(min, (fcMax * limits[i + 1]).roundToInt(), colors[i]))
        }
        return zones
    }
}
