/*
 * A frame-layout base that turns BLE heart-rate readings into zone updates for subclasses while
 * the view is attached to a window. Each reading from the scanner is filtered by hrAddress,
 * matched against hrZones, and passed to onHrZoneUpdate. Setting fcMax rebuilds hrZones. Because
 * the property initializer does not run the custom setter, zones stay empty until fcMax is first
 * assigned.
 */
package com.solnotor.mywellness.ui.abstrancts

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.shared.android.ui.utils.ColorUtils
import com.solnotor.mywellness.ui.ColorIds
import com.solnotor.sdk.theme.widget.SolnotorFrameLayout
import device.heartrate.bluetooth.sensor.core.BleHeartRateScanner
import device.heartrate.bluetooth.sensor.core.BleHeartRateScanner.BleHrListener
import device.heartrate.bluetooth.sensor.core.zones.HrZone
import device.heartrate.bluetooth.sensor.core.zones.HrZoneCalculator
import device.heartrate.bluetooth.sensor.core.zones.HrZoneResolver

abstract class AHRView : SolnotorFrameLayout {

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null,
	            defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

	/** Represents the fcMax of the user (Default value is -1f) */
	var fcMax: Float = -1f
		set(value) {
			field = value
			hrZones = HrZoneCalculator.calcHrZonesMax(value)
		}

	/** Contains the macAddress of the device to which the hr updates are associated */
	var hrAddress: String = ""

	protected var defaultColor = ColorUtils.resolveColor(context, ColorIds.solnotor_leaf)

	protected var hrZones: Set<HrZone> = setOf()

	private val hrListener: BleHrListener = object : BleHrListener {
		override fun onHeartRateUpdate(device: BluetoothDevice, heartRate: Int) {
			if (device.address == hrAddress) {
				// findZone may return null, for example while hrZones is still empty, so
				// subclasses must handle a reading that has no zone.
				onHrZoneUpdate(device, heartRate, HrZoneResolver.findZone(hrZones, heartRate))
			}
		}
	}

	abstract fun onHrZoneUpdate(device: BluetoothDevice, heartRate: Int, hrZone: HrZone?)

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Registration is tied to attach and removal to detach, so readings stop arriving once the
		// view leaves the window.
		BleHeartRateScanner.addHrListener(hrListener)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		BleHeartRateScanner.removeHrListener(hrListener)
	}

}
