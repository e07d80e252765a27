/*
 * Seeds the measureDays and movergyDays tables relative to today and reads each MeasuresViewModel
 * loader until it leaves LOADING. The row from 20 days ago falls outside the fourteen-day window.
 * Only the rows from 3 and 1 days ago reach the trends and the latest day.
 */
package com.solnotor.mywellness.results

import android.app.Application
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.data.remote.common.core.Resource
import com.solnotor.mywellness.heartrate.measures.remote.MeasuresService
import com.solnotor.mywellness.results.data.local.ResultsStorage
import com.solnotor.mywellness.results.measures.MeasuresViewModel
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.utils.AppUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasuresViewModelTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Formats the day n × 86,400,000 ms before now; for example, n = 3 gives the date three days
     * back.
     */
    private fun daysAgo(n: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() - n * 86_400_000L))

    /**
     * Collects the emissions through the rule with a predicate that holds once the status is no
     * longer LOADING, and keeps the last one.
     */
    private fun <T> last(data: LiveData<Resource<T>>) = rule.collect(data) { it.status != ResourceStatus.LOADING }.last()

    @Test
    fun measuresOfTheLastFourteenDays() {
        for (table in listOf("measureDays", "movergyDays")) {
            rule.server.table(table).clear()
            listOf(20 to 7, 3 to 300, 1 to 450).forEach { (ago, value) ->
                rule.server.table(table) += mutableMapOf("userId" to "u1", "date" to daysAgo(ago), "value" to value)
            }
        }
        val viewModel = MeasuresViewModel(ResultsStorage(), MeasuresService(rule.context, AppUtils))
        assertEquals(64, last(viewModel.loadScore()).data)
        assertEquals(listOf(300, 450), last(viewModel.loadDaysTrend()).data)
        assertEquals(listOf(300, 450), last(viewModel.loadMovergyTrend()).data)
        assertEquals(450, last(viewModel.loadLatestDay()).data)
        rule.server.table("measureDays").clear()
        // With measureDays empty, the latest day comes back as ERROR rather than as an empty
        // success.
        assertEquals(ResourceStatus.ERROR, last(viewModel.loadLatestDay()).status)
    }
}
