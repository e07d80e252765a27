package com.solnotor.mywellness.results.features.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.results.features.ResultsViewModel
import com.solnotor.mywellness.results.features.resultIntent
import com.solnotor.mywellness.sdk.android.tg_user_profile.model.LogbookItem
import com.solnotor.mywellness.shared.core.data.common.DataCallback
import com.solnotor.mywellness.shared.core.utils.common.DateUtils
import com.solnotor.mywellness.user.youractivity.ResultsDetailWorkoutActivity
import com.solnotor.mywellness.v2.data.user.local.model.activity.ActivityItem
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/**
 * The user's whole history, opened by the history section's "see all": every item of the history
 * section's source, newest first. A tap opens the item's result as the section does; a workout
 * opens its detail, and the list is read again when that deletes it (result 99) or a deleted
 * exercise result comes back.
 */
class HistoryActivity : PlainScreenActivity(R.string.results_history_title, R.layout.activity_plain_list) {
    private val viewModel by lazy { ViewModelProvider(this).get(ResultsViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.reloadRequest().observe(this) { observeHistory() }
        observeHistory()
    }

    private fun observeHistory() {
        viewModel.historyItems().observe(this, object : DataCallback<List<ActivityItem>> {
            override fun onDataChanged(data: List<ActivityItem>) {
                showList(data.map { "${it.name()}\n${it.type()} · ${DateUtils.formatDate(it.date(), "EEE, dd MMM yyyy")}" }) { open(data[it]) }
            }
        })
    }

    private fun open(item: ActivityItem) {
        if (item.type() == ActivityItem.Type.Workout || item.type() == ActivityItem.Type.HRWorkout) {
            val logbookItem = LogbookItem().setIdCr(item.id().toInt()).setDate(item.date())
            startActivityForResult(ResultsDetailWorkoutActivity.createIntent(this, logbookItem), WORKOUT_REQUEST)
        } else {
            resultIntent(this, item)?.let { (intent, requestCode) -> startActivityForResult(intent, requestCode ?: -1) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == WORKOUT_REQUEST && resultCode == 99) || (requestCode == 127 && resultCode == RESULT_OK)) viewModel.reload()
    }

    companion object factory {
        private const val WORKOUT_REQUEST = 104

        fun createIntent(context: Context): Intent = Intent(context, HistoryActivity::class.java)
    }
}
