/*
 * Shows one training program in a toolbar list screen. The program id and facility id arrive as
 * extras. The program and its activities are fetched off the main thread in one coroutine, and the
 * list is then filled with the activity names. If either fetch is not a success, the generic error
 * is shown in place of the list.
 */
package com.solnotor.mywellness.v2.features.training.program

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.training.remote.api.TrainingApi
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.v2.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A facility's training program: its name as the title and its activities; an unknown program shows the error. */
class TrainingProgramActivity : BaseActivity() {
    companion object {
        /**
         * These extra keys must match the ones read back in onCreate.
         */
        fun start(context: Context, programId: String, facilityId: String) = context.startActivity(
            Intent(context, TrainingProgramActivity::class.java).putExtra("programId", programId).putExtra("facilityId", facilityId)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_list)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        setTitle(R.string.training_program_title)
        // A missing extra becomes an empty id, and that empty id is still sent to the API.
        val programId = intent.getStringExtra("programId").orEmpty()
        val facilityId = intent.getStringExtra("facilityId").orEmpty()
        val api = TrainingApi(this, AppUtils)
        lifecycleScope.launch {
            // Both calls run one after the other on the IO dispatcher. Any response that is not an
            // ApiSuccessResponse becomes null through the safe cast.
            val (program, activities) = withContext(Dispatchers.IO) {
                (api.fetchTrainingProgram(programId, facilityId) as? ApiSuccessResponse)?.body to
                    (api.fetchTrainingProgramActivities(programId, facilityId) as? ApiSuccessResponse)?.body
            }
            // When either part is missing, the screen keeps the generic title set above and gets
            // no list.
            if (program == null || activities == null) return@launch showGenericError(true)
            title = program.name
            // A null activity list shows as an empty list rather than failing.
            findViewById<ListView>(R.id.list).adapter = ArrayAdapter(this@TrainingProgramActivity,
                android.R.layout.simple_list_item_1, activities.physicalActivities.orEmpty().map { it.name })
        }
    }
}
