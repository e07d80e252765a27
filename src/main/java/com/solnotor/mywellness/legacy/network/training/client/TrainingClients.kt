package com.solnotor.mywellness.legacy.network.training.client

import android.content.Context
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.legacy.network.training.api.equipment.input.CheckEquipmentInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.EventInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.EventsInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.FacilityTrainingInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.FacilityTrainingTextInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.PerformedActivityInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.PhysicalActivitiesInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.TrainingItemsInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.TrainingSummaryInput
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration

class TrainingClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun getTrainingSummary(input: TrainingSummaryInput) = execute(input)
    fun getPerformedActivity(input: PerformedActivityInput) = execute(input)
    fun sendPhysicalActivities(input: PhysicalActivitiesInput) = execute(input)
    fun getEvent(input: EventInput) = execute(input)
    fun getEvents(input: EventsInput) = execute(input)
    fun getTrainingItems(input: TrainingItemsInput) = execute(input)
    fun getFacilityTrainingInfo(input: FacilityTrainingInput) = execute(input)
    fun getFacilityTrainingText(input: FacilityTrainingTextInput) = execute(input)
}

/** Client of the equipment operations; its key is the item that the request is about. */
class EquipmentClient(context: Context, config: BaseClientConfiguration, key: String?, account: Any?) :
    BaseClient(context, config, key, null, account) {
    fun checkEquipment(input: CheckEquipmentInput) = execute(input)
}
