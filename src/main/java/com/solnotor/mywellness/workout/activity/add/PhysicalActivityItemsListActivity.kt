/*
 * Fetches the selected facility's physical activities on the IO dispatcher and lists their names
 * in a plain list. Both start functions open the same screen, and onCreate reads only the
 * equipmentId extra to narrow the search.
 */
package com.solnotor.mywellness.workout.activity.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.training.remote.api.TrainingApi
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.core.api.training.model.SearchFilter
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.v2.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The selected facility's activities to add for a scanned equipment (its equipmentId) or activity id. */
class PhysicalActivityItemsListActivity : BaseActivity() {
    companion object {
        /**
         * The equipment id travels as the "equipmentId" extra; a null id puts no usable value
         * there, so the search runs unfiltered.
         */
        fun startForEquipment(context: Context, params: AddExerciseActivity.Params, equipmentId: String?) =
            context.startActivity(Intent(context, PhysicalActivityItemsListActivity::class.java).putExtra("equipmentId", equipmentId))

        fun startForActivity(context: Context, params: AddExerciseActivity.Params, activityId: Int) =
            context.startActivity(Intent(context, PhysicalActivityItemsListActivity::class.java).putExtra("activityId", activityId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_list)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        setTitle(R.string.add_exercise_title)
        // Without the extra the filter list is empty. With equipmentId "E1" it holds one
        // SearchFilter named "equipmentId" whose single value is "E1".
        val filter = intent.getStringExtra("equipmentId")?.let { listOf(SearchFilter("equipmentId", listOf(it))) }.orEmpty()
        // lifecycleScope cancels the load when the activity is destroyed, so the adapter is never
        // set on a finished screen.
        lifecycleScope.launch {
            // The blocking call runs off the main thread. Any response other than
            // ApiSuccessResponse turns into null through the safe cast, and the coroutine ends
            // with the generic error.
            val found = withContext(Dispatchers.IO) {
                TrainingApi(this@PhysicalActivityItemsListActivity, AppUtils)
                    .searchPhysicalActivities(FacilityUtils.SELECTED_FACILITY_ID, null, null, null, filter) as? ApiSuccessResponse
            } ?: return@launch showGenericError(true)
            // Back on the main thread, the rows show only each activity's name, in the order the
            // response lists them.
            findViewById<ListView>(R.id.list).adapter = ArrayAdapter(this@PhysicalActivityItemsListActivity,
                android.R.layout.simple_list_item_1, found.body.physicalActivities.map { it.name })
        }
    }
}
