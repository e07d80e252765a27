package com.solnotor.mywellness.legacy.network.training.api.equipment.input

import com.solnotor.mywellness.legacy.network.service.base.LegacyInput

class CheckEquipmentOutput(val result: Boolean? = null)

/** Deletes the tracked activity that the client's key names; the result tells whether it did. */
class CheckEquipmentInput : LegacyInput<CheckEquipmentOutput>("CheckEquipment", CheckEquipmentOutput::class.java)
