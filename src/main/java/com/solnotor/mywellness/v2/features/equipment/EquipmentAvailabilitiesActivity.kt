package com.solnotor.mywellness.v2.features.equipment

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class EquipmentAvailabilitiesActivity : PlainScreenActivity(R.string.equipment_availabilities_title) {
    companion object {
        fun newIntent(context: Context) = Intent(context, EquipmentAvailabilitiesActivity::class.java)
    }
}
