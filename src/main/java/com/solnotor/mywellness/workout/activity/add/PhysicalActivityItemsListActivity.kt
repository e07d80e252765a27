package com.solnotor.mywellness.workout.activity.add

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** The activities to add for a scanned equipment or activity id. */
class PhysicalActivityItemsListActivity : PlainScreenActivity(R.string.add_exercise_title) {
    companion object {
        fun startForEquipment(context: Context, params: AddExerciseActivity.Params, equipmentId: String?) =
            context.startActivity(Intent(context, PhysicalActivityItemsListActivity::class.java).putExtra("equipmentId", equipmentId))

        fun startForActivity(context: Context, params: AddExerciseActivity.Params, activityId: Int) =
            context.startActivity(Intent(context, PhysicalActivityItemsListActivity::class.java).putExtra("activityId", activityId))
    }
}
