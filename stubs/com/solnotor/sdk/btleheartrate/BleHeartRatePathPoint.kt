// Stand-in for the maker's BLE heart-rate library (com.solnotor.sdk.btleheartrate): one recorded reading.
package com.solnotor.sdk.btleheartrate

import java.util.Date

/** A heart rate read from a sensor, with the seconds since the reading before it. */
class BleHeartRatePathPoint {
    var hrValue: Int = 0
    var duration: Long = 0
    var timestamp: Date = Date()
}
