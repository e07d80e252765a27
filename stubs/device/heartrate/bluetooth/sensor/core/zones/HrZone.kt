// Stand-in for the maker's BLE heart-rate library: a heart-rate zone, bounds in bpm (both inclusive).
package device.heartrate.bluetooth.sensor.core.zones

import androidx.annotation.ColorInt

data class HrZone(val minBpm: Int, val maxBpm: Int, @ColorInt val color: Int)
