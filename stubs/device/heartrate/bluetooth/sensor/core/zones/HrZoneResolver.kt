// Stand-in for the maker's BLE heart-rate library: finds the zone that holds a heart rate.
package device.heartrate.bluetooth.sensor.core.zones

object HrZoneResolver {

    /** The zone whose bounds hold [heartRate], or null when none does (e.g. above the top zone). */
    fun findZone(zones: Set<HrZone>, heartRate: Int): HrZone? =
        zones.firstOrNull { heartRate >= it.minBpm && heartRate <= it.maxBpm }
}
