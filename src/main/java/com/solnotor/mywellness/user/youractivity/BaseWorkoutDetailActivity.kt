package com.solnotor.mywellness.user.youractivity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.sdk.android.tg_user_profile.model.LogbookItem
import com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
import com.solnotor.mywellness.ui.chart.hr.box.modules.BpmInfoModule
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import java.util.Locale

/**
 * The detail screen of a logbook entry (extra "args_logbook_item"): the subclass loads what it
 * shows into the bound layout; this screen offers scheduling the next one and the workout details.
 */
abstract class BaseWorkoutDetailActivity : ToolbarActivity() {

    /** The language and measurement system that values are shown in. */
    class UserLocale(val language: String, val measurementSystem: MeasurementSystemType)

    protected lateinit var mBinding: ActivityResultsDetailWorkoutBinding
    protected lateinit var mLogbookItem: LogbookItem
    protected val mUserLocale by lazy {
        UserLocale(Locale.getDefault().language, UserStorage(this).getUserProfile()?.measurementSystem ?: MeasurementSystemType.Metric)
    }

    abstract fun getShareUrl(): String

    abstract fun getScheduleButtonText(): String

    abstract fun initLoaders()

    abstract fun loadFacilityForSchedule()

    abstract fun openWorkoutDetails()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLogbookItem = Gson().fromJson(intent.getStringExtra("args_logbook_item"), LogbookItem::class.java) ?: LogbookItem()
        mBinding = ActivityResultsDetailWorkoutBinding(layoutInflater.inflate(R.layout.activity_results_detail_workout, null))
        setContentView(mBinding.root)
        setupToolbar(mBinding.toolbar, true, true, true)
        mBinding.loading = true
        mBinding.scheduleButton.text = getScheduleButtonText()
        mBinding.scheduleButton.setOnClickListener { loadFacilityForSchedule() }
        mBinding.showMoreButton.setOnClickListener { openWorkoutDetails() }
        // The heart-rate chart draws what the subclass sets, with the average and maximum beside it.
        mBinding.hrLineChart.bind(this)
        mBinding.hrInfoBox.setBoxInfoLeft(BpmInfoModule(getString(R.string.logbook_item_chart_av_heart_rate), getString(R.string.logbook_item_chart_heart_rate_um)))
        mBinding.hrInfoBox.setBoxInfoRight(BpmInfoModule(getString(R.string.logbook_item_chart_max_heart_rate), getString(R.string.logbook_item_chart_heart_rate_um)))
        initLoaders()
    }

    /** A row of the done summary: the value's name and the value. */
    protected fun addSummaryRow(index: Int, name: String?, iconUrl: String?, value: String) {
        val row = LinearLayout(this)
        row.addView(TextView(this).apply { text = name }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(TextView(this).apply { text = value })
        mBinding.exerciseContainer.addView(row, index)
    }

    protected fun hideProgress() {
        mBinding.loading = false
    }

    protected fun finishBaseActivity() = finish()
}
