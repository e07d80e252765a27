/*
 * Shows the latest heart rate from an AHRView update and lights one of five zone strips in the
 * colour of the zone that bpm falls into. The zone is resolved here from the inherited hrZones
 * list rather than taken from the hrZone argument.
 */
package com.solnotor.mywellness.ui

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.R
import androidx.annotation.StringRes
import com.solnotor.mywellness.ui.abstrancts.AHRView
import fitness.sdk.heartrate.device.zone.model.HrZone
import fitness.sdk.heartrate.device.zone.model.HrZoneResolver
import kotlinx.android.synthetic.main.v_hr_default.view.*

/**
 * View to display Heart Rate Data
 */
class HRView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AHRView(context, attrs, defStyleAttr) {

	init {
		inflate(context, R.layout.v_hr_default, this)
	}

	override fun onHrZoneUpdate(device: BluetoothDevice, bpm: Int, hrZone: HrZone?) {
		hrValue.text = bpm.toString()
		updateZoneColors(HrZoneResolver.findZone(hrZones, bpm))
	}

	private fun updateZoneColors(currentHrZone: HrZone?) {
		// All strips are reset first so only the current zone stays coloured; when no zone is
		// found, all stay at defaultColor.
		zone_other.setBackgroundColor(defaultColor)
		zone_one.setBackgroundColor(defaultColor)
		zone_two.setBackgroundColor(defaultColor)
		zone_three.setBackgroundColor(defaultColor)
		zone_four.setBackgroundColor(defaultColor)

		currentHrZone?.let {
			// Index 0 and any index outside 1 to 4, including -1 for a zone not in the list, go to
			// zone_other.
			when (hrZones.indexOf(it)) {
				0 -> zone_other
				1 -> zone_one
				2 -> zone_two
				3 -> zone_three
				4 -> zone_four
				else -> zone_other
			}.setBackgroundColor(it.color)
		}
	}

	/**
	 * Override the default title.
	 * @param resource the new title.
	 */
	fun setTitle(@StringRes resource: Int) {
		v_hr_title.setText(resource)
	}

}
