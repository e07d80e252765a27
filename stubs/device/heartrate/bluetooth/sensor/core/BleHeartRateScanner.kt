// Stand-in for the maker's BLE heart-rate library (device.heartrate.bluetooth.sensor.core): the scanner
// is a device, so this plain stand-in only keeps the listeners and hands each reading it is given to them.
package device.heartrate.bluetooth.sensor.core

import android.bluetooth.BluetoothDevice
import java.util.concurrent.CopyOnWriteArraySet

object BleHeartRateScanner {

    interface BleHrListener {
        fun onHeartRateUpdate(device: BluetoothDevice, heartRate: Int)
    }

    private val listeners = CopyOnWriteArraySet<BleHrListener>()

    fun addHrListener(listener: BleHrListener) {
        listeners.add(listener)
    }

    fun removeHrListener(listener: BleHrListener) {
        listeners.remove(listener)
    }

    /** A reading from a sensor: every registered listener receives it. */
    fun onHeartRateMeasured(device: BluetoothDevice, heartRate: Int) {
        listeners.forEach { it.onHeartRateUpdate(device, heartRate) }
    }
}
