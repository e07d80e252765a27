/*
 * Compact heart-rate view that shows bpm and tints the heart image and the number in the colour of
 * the zone resolved from the inherited hrZones.
 */
package com.solnotor.mywellness.ui

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ui.abstrancts.AHRView
import fitness.sdk.heartrate.device.zone.model.HrZone
import fitness.sdk.heartrate.device.zone.model.HrZoneResolver
import kotlinx.android.synthetic.main.v_hr_small.view.*

/**
 * View to display Heart Rate Data
 */
class SmallHRView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AHRView(context, attrs, defStyleAttr) {

	init {
		inflate(context, R.layout.v_hr_small, this)
	}

	override fun onHrZoneUpdate(device: BluetoothDevice, bpm: Int, hrZone: HrZone?) {
		hrSmallValue.text = bpm.toString()
		updateZoneColors(HrZoneResolver.findZone(hrZones, bpm))
	}

	private fun updateZoneColors(currentHrZone: HrZone?) {
		// When no zone matches, the previous tint is kept rather than reset.
		currentHrZone?.let {
			img_beat.setColorFilter(it.color)
			hrSmallValue.setTextColor(it.color)
		}
	}

}
