package com.solnotor.mywellness.v2.features.equipment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solnotor.mywellness.R
import com.solnotor.mywellness.data.model.facility.equipment.remote.EquipmentAvailability
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory

/**
 * The full availability list that the equipment carousel opens: every availability of the
 * selected facility, from the carousel's source, with its state and free count.
 */
class EquipmentAvailabilitiesActivity : PlainScreenActivity(R.string.equipment_availabilities_title, R.layout.activity_plain_list) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterfaceFactory.getFacilityAreaInterface(this).getEquipmentAvailabilities(this, true)
            .observe(this, object : DataCallback<List<EquipmentAvailability>> {
                override fun onSuccess(data: List<EquipmentAvailability>) = showList(data.map {
                    // As in the carousel, an unknown availability counts as free.
                    val free = it.availableCount == null || it.availableCount != 0
                    "${it.name} · ${it.description}\n" + getString(if (free) R.string.equipment_availability_free else R.string.equipment_availability_busy) +
                        " ${it.availableCount}/${it.totalCount}"
                })

                override fun onError(data: List<EquipmentAvailability>?, message: String) = showMessage(message)
            })
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, EquipmentAvailabilitiesActivity::class.java)
    }
}
