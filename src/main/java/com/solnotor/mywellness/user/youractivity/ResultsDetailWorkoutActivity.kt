/*
 * Shows the results of one performed workout, identified by a LogbookItem that arrives as Gson
 * JSON in the intent extras. A workout-session loader fills performedWorkout, asking for a
 * download when nothing is stored locally, and bindWorkoutDetails then copies the summary, race
 * position, effectiveness, date and type-specific controls into the inherited binding. A second
 * loader reads heart-rate samples and zones and draws the line and bar charts. Deleting runs from
 * a confirmation dialog through SyncManager, and the outcome comes back as a local broadcast that
 * is only received while the activity is resumed. A successful delete, or a change reported by the
 * details screen, sets result code 99 for the caller.
 */
package com.solnotor.mywellness.user.youractivity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.solnotor.mywellness.R
import com.solnotor.mywellness.activity.workout_results.ResultsScheduleNextActivity
import com.solnotor.mywellness.activity.workout_results.workout.ResultsWorkoutSessionDetailsActivity
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.x.facility.remote.FacilityService
import com.solnotor.mywellness.hr.HrLoader
import com.solnotor.mywellness.hr.HeartRateZones
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.sdk.android.core.utils.Utils
import com.solnotor.mywellness.sdk.android.tg_user_profile.model.LogbookItem
import com.solnotor.mywellness.sdk.android.tg_workout_engine.loader.WorkoutSessionLoader
import com.solnotor.mywellness.sdk.android.tg_workout_engine.sync.WorkoutSessionSync
import com.solnotor.mywellness.services.api.common.model.DisplayProperty
import com.solnotor.mywellness.services.api.common.model.PropertyType
import com.solnotor.mywellness.services.api.core.callbacks.DataCallback
import com.solnotor.mywellness.services.api.training.model.ExerciseStatus
import com.solnotor.mywellness.services.api.training.model.HrZone
import com.solnotor.mywellness.services.api.training.model.PerformedWorkout
import com.solnotor.mywellness.services.api.training.model.WorkoutType
import com.solnotor.mywellness.sync.SyncManager
import com.solnotor.mywellness.ui.chart.hr.bar.HRBarChartView
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView
import com.solnotor.mywellness.ui.hr.average.HrEntryBuilder
import com.solnotor.mywellness.user.youractivity.races.RaceResultActivity
import com.solnotor.mywellness.utils.CollectionUtils
import com.solnotor.mywellness.utils.ResultsFormatter
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.features.shared.ShareMenuController
import com.solnotor.mywellness.v2.features.user.activity.share.ShareActivityFragment
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.v2.utils.views.MenuUtils
import com.solnotor.mywellness.workout.activity.workout.WorkoutSessionPhysicalActivitiesActivity

open class ResultsDetailWorkoutActivity : BaseWorkoutDetailActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, logbookItem: LogbookItem?): Intent {
            // The item is stored as JSON under "args_logbook_item"; Gson writes a null item as the
            // text "null".
            return Intent(context, ResultsDetailWorkoutActivity::class.java)
                    .putExtra("args_logbook_item", Gson().toJson(logbookItem))
        }

        @JvmStatic
        fun startWithRating(context: Context, partitionDate: Int, idCr: Int, ratingSent: Boolean) {
            val intent = Intent(context, ResultsDetailWorkoutActivity::class.java)
                    .putExtra("args_showing_workout_results", true)
                    .putExtra(
                            "args_logbook_item",
                            Gson().toJson(
                                    LogbookItem()
                                            .setDate(Utils.parsePartitionDate(partitionDate).time)
                                            .setIdCr(idCr)
                            )
                    )
                    .putExtra("args_rating_sent", ratingSent)
            context.startActivity(intent)
        }
    }

    /**
     * The loader is keyed on mLogbookItem.idCr alone, with null and 0L for its other arguments,
     * and ignores the args bundle passed to initLoader.
     */
    private val workoutSessionLoaderCallbacks = object : LoaderManager.LoaderCallbacks<WorkoutSessionLoader.Result> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<WorkoutSessionLoader.Result> {
            return WorkoutSessionLoader(
                this@ResultsDetailWorkoutActivity,
                null,
                0L,
                mLogbookItem.idCr
            )
        }

        override fun onLoaderReset(loader: Loader<WorkoutSessionLoader.Result>) {}

        override fun onLoadFinished(loader: Loader<WorkoutSessionLoader.Result>, data: WorkoutSessionLoader.Result?) {
            // A null result and a result without a session both start a download; the loading flag
            // is left as it was, so the spinner stays until a session is delivered.
            if (data?.workoutSession == null) {
                WorkoutSessionSync.downloadWorkoutSession(this@ResultsDetailWorkoutActivity, mLogbookItem.idCr, Utils.toPartitionDate(mLogbookItem.date))
            } else {
                // Stores the workout before binding, because bindWorkoutDetails and most handlers
                // dereference performedWorkout with !!.
                performedWorkout = data.workoutSession.performedWorkout
                bindWorkoutDetails()
                mBinding.loading = false
            }
        }
    }

    /**
     * Null until the session loader delivers data; the menu, schedule, details and delete paths
     * assume it is set.
     */
    private var performedWorkout: PerformedWorkout? = null
    /**
     * Only used through safe calls, so while it is null the share-item setup in
     * onCreateOptionsMenu does nothing.
     */
    private var shareController: ShareMenuController? = null

    /**
     * Handles the delete outcome. It is registered in onResume and unregistered in onPause, so a
     * broadcast sent while the activity is paused is not seen here.
     */
    private val deleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "ACTION_DELETE_PERFORMED_WORKOUT") {
                // The progress indicator is hidden for both outcomes before either branch runs.
                hideProgress()
                // A missing ARGS_RESULT extra counts as a failure because the default is false.
                if (intent.getBooleanExtra("ARGS_RESULT", false)) {
                    Toast.makeText(this@ResultsDetailWorkoutActivity, R.string.workout_deleted, Toast.LENGTH_SHORT).show()
                    finishWithResult()
                } else {
                    // On failure the screen stays open and shows an alert with an empty title and
                    // only an OK button.
                    supportFragmentManager.let {
                        MwAlertDialog.newInstance(
                                MwAlertDialog.Params()
                                        .setTitle("")
                                        .setPositiveButton(getString(R.string.common_ok))
                                        .setMessage(getString(R.string.workout_delete_error))
                                        .setIcon(R.drawable.icon_cancella)
                        ).show(it, MwAlertDialog::class.java.simpleName)
                    }
                }
            }
        }
    }

    /**
     * Joins the base host, the activity path and "<idCr>_<partition date>_<language>"; for idCr 42
     * and language "en" the tail is "42_<partition date>_en". String.format runs without an
     * explicit Locale, which the lint suppression covers.
     */
    @SuppressLint("DefaultLocale")
    override fun getShareUrl(): String {
        return String.format(
            "%s%s%s_%d_%s",
            "http://www.fitness-portal.example", "/public/activity/",
            mLogbookItem.idCr.toString(), Utils.toPartitionDate(mLogbookItem.date), mUserLocale.language
        )
    }

    override fun getScheduleButtonText(): String = getString(R.string.result_schedule_workout)

    override fun initLoaders() {
        // Loader id 233 is the workout session; initLoader reuses a running loader with the same
        // id instead of creating a new one.
        LoaderManager.getInstance(this).initLoader(233, intent.extras, workoutSessionLoaderCallbacks)
    }

    override fun loadFacilityForSchedule() {
        // A new repository is built on every call; getFacility(false) is observed with this
        // activity as lifecycle owner.
        val facilityRepository = FacilityRepository(
            FacilityService(this, AppUtils.apiConfig),
            FacilityStorage(this))
        facilityRepository.getFacility(false)
            .observe(this@ResultsDetailWorkoutActivity,
                object : DataCallback<FacilityInfo> { override fun onSuccess(data: FacilityInfo) {
                    // Requires performedWorkout to be loaded; the facility is formatted into text
                    // for the schedule screen.
                    ResultsScheduleNextActivity.start(this@ResultsDetailWorkoutActivity, performedWorkout!!.name, ResultsFormatter.FacilityFormatter.format(data))
                } })
    }

    override fun openWorkoutDetails() {
        // Exactly one exercise opens the physical-activities screen at index 0. Any other count,
        // including a null list, opens the session details for a result under request code 104.
        if (performedWorkout != null
            && performedWorkout!!.exercises != null && performedWorkout!!.exercises.size == 1) {
            WorkoutSessionPhysicalActivitiesActivity.start(this@ResultsDetailWorkoutActivity, 0, performedWorkout!!.idCr)
        } else {
            startActivityForResult(
                Intent(this@ResultsDetailWorkoutActivity, ResultsWorkoutSessionDetailsActivity::class.java)
                    .putExtra("args_workout", performedWorkout!!.idCr.toInt())
                    .putExtra("partition_date", Utils.toPartitionDate(mLogbookItem.date))
                    .putExtra(
                            "delete_ex",
                        performedWorkout!!.workoutType != null && WorkoutType.HRWorkout != performedWorkout!!.workoutType
                    ),
                104
            )
        }
    }

    /**
     * Must run only after performedWorkout is set. It may run again when the loader delivers new
     * data, so it resets views before filling them.
     */
    protected fun bindWorkoutDetails() {
        mBinding.toolbar.title = getString(R.string.userprofile_title)
        mBinding.workoutTitle = getString(R.string.results_workout_completed)
        mBinding.description = performedWorkout!!.name
        mBinding.note = ""
        // For Free workouts the notes field keeps whatever value it already had.
        if (WorkoutType.Free != performedWorkout!!.workoutType) {
            mBinding.notes = performedWorkout!!.notes
        }
        mBinding.showEmptyState = performedWorkout!!.doneSummary.size <= 0
        // Clearing first keeps a second bind from appending a duplicate set of summary rows.
        mBinding.exerciseContainer.removeAllViews()

        for (item in performedWorkout!!.doneSummary) {
            // Each row gets its position, name, icon and a value formatted for the user's
            // measurement system.
            addSummaryRow(
                performedWorkout!!.doneSummary.indexOf(item), item.name, item.iconUrl,
                DateFormatter.formatPropertyValue(this@ResultsDetailWorkoutActivity, item.type, item.value, item.unit, mUserLocale.measurementSystem)
            )
        }

        var race: DisplayProperty? = null
        var hasDoneExercise = false
        val exercises = performedWorkout!!.exercises
        if (CollectionUtils.isNotEmpty(exercises)) {
            val size = exercises.size
            // Stops at the first exercise whose status is Done, Added or DoneAsModified; with
            // statuses [Added, Done] the loop ends after index 0.
            for (i in 0 until size) {
                if (hasDoneExercise)
                    break
                val exerciseStatus = performedWorkout!!.exercises[i].status
                if (ExerciseStatus.Done == exerciseStatus
                    || ExerciseStatus.Added == exerciseStatus
                    || ExerciseStatus.DoneAsModified == exerciseStatus) {
                    hasDoneExercise = true
                }
            }

            // A race position is only looked for in single-exercise workouts. It needs a non-empty
            // "mwc_raceid" String in the exercise metadata and at least one display property, and
            // the first RacePosition property wins.
            if (size == 1) {
                mBinding.showMoreButton.setText(R.string.workout_details_showmore)
                val exercise = exercises[0]!!
                // The cast to String? throws if the metadata value exists but is not a String.
                if (!TextUtils.isEmpty(exercise.metadata?.get("mwc_raceid") as String?)
                        && CollectionUtils.isNotEmpty(exercise.displayProperties)) {
                    for (displayProperty in exercise.displayProperties) {
                        if (PropertyType.RacePosition == displayProperty.type) {
                            race = displayProperty
                            break
                        }
                    }
                }
            }
        }
        if (race != null) {
            var text: Spanned?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(race.formattedDisplayValue, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                text = Html.fromHtml(race.formattedDisplayValue)
            }
            (mBinding.raceLayout.findViewById<View>(R.id.race_position) as TextView).text = text
            (mBinding.raceLayout.findViewById<View>(R.id.race_label) as TextView).text = race.name

            // The race id is read again from the first exercise when the row is clicked, not
            // captured from the check above.
            mBinding.raceLayout.setOnClickListener {
                startActivity(
                    RaceResultActivity.createIntent(
                        performedWorkout!!.exercises[0].metadata["mwc_raceid"]!! as String,
                        applicationContext
                    )
                )
            }

            mBinding.raceLayout.visibility = View.VISIBLE
        } else {
            mBinding.raceLayout.visibility = View.GONE
        }

        mBinding.hasDoneExercise = hasDoneExercise
        mBinding.visible = true

        val effectivenessScore = performedWorkout!!.effectivenessScore
        val trainingEffectiveness = performedWorkout!!.trainingEffectiveness
        // Without trainingEffectiveness the gauge resets to 0 with the start-training level. With
        // it, progress and value change only when effectivenessScore is non-null, while level and
        // icon always come from trainingEffectiveness.
        if (trainingEffectiveness == null) {
            mBinding.effectivenessView.setProgress(0)
            mBinding.effectivenessView.setValue("0")
            mBinding.effectivenessView.setLevel(getString(R.string.training_effectiveness_starttraining))
            mBinding.effectivenessView.setIcon(R.drawable.ic_training_efficacy_insufficiente)
        } else {
            if (effectivenessScore != null) {
                mBinding.effectivenessView.setProgressWithAnimation(effectivenessScore)
                mBinding.effectivenessView.setValue(effectivenessScore.toString())
            }

            mBinding.effectivenessView.setLevel(ResultsFormatter.EffectivenessFormatter.getLevel(this@ResultsDetailWorkoutActivity, trainingEffectiveness))
            mBinding.effectivenessView.setIcon(ResultsFormatter.EffectivenessFormatter.getIcon(trainingEffectiveness))
        }

        // The date line is only written when startedOn is present; otherwise its previous text
        // stays.
        if (performedWorkout!!.startedOn != null) {
            mBinding.date.text = String.format(
                    getString(R.string.date_at),
                    Utils.formatDate(this@ResultsDetailWorkoutActivity, performedWorkout!!.startedOn),
                    Utils.formatTime(performedWorkout!!.startedOn.time)
            )
        }

        // HR workouts show the HR icon and chart info. Every other type, including a null type,
        // shows the delete link instead.
        if (performedWorkout!!.workoutType != null && WorkoutType.HRWorkout == performedWorkout!!.workoutType) {
            mBinding.hrTrainingIcon.visibility = View.VISIBLE
            mBinding.hrWorkoutChartInfo.visibility = View.VISIBLE
        } else {
            mBinding.delete.visibility = View.VISIBLE
        }

        mBinding.ready = true
    }

    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, responseCode, data)
        when (requestCode) {
            // 104 is the request code used by openWorkoutDetails. Result 99 closes this screen and
            // passes 99 on. Result 98 records 99 for later and downloads the session again, using
            // the workout's performedDate rather than the logbook date.
            104 -> {
                when (responseCode) {
                    99 -> {
                        finishWithResult()
                    }
                    98 -> {
                        setResult(99)
                        WorkoutSessionSync.downloadWorkoutSession(this@ResultsDetailWorkoutActivity, performedWorkout!!.idCr, Utils.toPartitionDate(performedWorkout!!.performedDate))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both branches start the heart-rate loader under id 243; only a sent rating also shows a
        // toast.
        val sendRating = intent.getBooleanExtra("args_rating_sent", false)
        if (sendRating) {
            LoaderManager.getInstance(this@ResultsDetailWorkoutActivity)
                    .initLoader(243, intent.extras, heartRateLoaderCallbacks)
            Toast.makeText(this@ResultsDetailWorkoutActivity, resources.getString(R.string.rating_sent), Toast.LENGTH_LONG).show()
        } else {
            LoaderManager.getInstance(this@ResultsDetailWorkoutActivity)
                .initLoader(243, intent.extras, heartRateLoaderCallbacks)
        }

        // ORs in the underline flag so the existing paint flags are kept.
        mBinding.delete.paintFlags = mBinding.delete.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        mBinding.delete.setOnClickListener {
            supportFragmentManager.let {
                // Confirming calls reloadWorkout, which starts the deletion; its outcome arrives
                // through deleteReceiver.
                MwAlertDialog.newInstance(MwAlertDialog.Params().setTitle(getString(R.string.workout_delete_title))
                        .setMessage(getString(R.string.workout_delete_message))
                        .setPositiveButton(getString(R.string.common_delete))
                        .setIcon(R.drawable.icon_cancella))
                    .setListener(object : MwAlertDialog.SimpleDialogListener(){
                        override fun onPositiveClick(tag: String?) {
                            reloadWorkout()
                        }
                    })
                    .show(it, MwAlertDialog::class.java.simpleName)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)

        // Share-item setup goes through the controller before the base class handles the menu.
        shareController?.setShareItem(MenuUtils.findShareItem(menu))
        shareController?.refresh()

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                // With nothing loaded, share closes the screen. Otherwise the first Move, Calories
                // and Duration summary entries are sent, each 0 when missing; Move and Calories
                // are truncated, so a calorie value of 312.7 is sent as 312.
                if (performedWorkout != null) {
                    ShareActivityFragment.newInstance(
                        performedWorkout!!.idCr.toString(),
                        performedWorkout!!.pictureUrl,
                        performedWorkout!!.name ?: "",
                        performedWorkout!!.doneSummary.firstOrNull {
                            it.type == PropertyType.Move
                        }?.numericValue?.toInt() ?: 0,
                        performedWorkout!!.doneSummary.firstOrNull {
                            it.type == PropertyType.Calories
                        }?.numericValue?.toInt() ?: 0,
                        performedWorkout!!.doneSummary.firstOrNull {
                            it.type == PropertyType.Duration
                        }?.numericValue ?: 0.0
                    ).show(supportFragmentManager, "ShareActivityFragment")
                } else {
                    finishBaseActivity()
                }
                // Returns true for the share item whether or not a workout was loaded.
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume so the receiver is never registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver, IntentFilter("ACTION_DELETE_PERFORMED_WORKOUT"))
    }

    private fun reloadWorkout() {
        // Shows loading, then asks SyncManager to delete by idCr; deleteReceiver hides progress
        // when the result broadcast arrives.
        mBinding.loading = true
        SyncManager.deletePerformedWorkout(this, performedWorkout!!.idCr)
    }

    private fun finishWithResult() {
        // The result is set before onBackPressed so it is in place when the activity finishes.
        setResult(99)
        onBackPressed()
    }

    /**
     * Declared after onCreate, but as a property it is initialized at construction, so it exists
     * before onCreate passes it to initLoader.
     */
    private val heartRateLoaderCallbacks = object : LoaderManager.LoaderCallbacks<HrLoader.HrLoadResult> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<HrLoader.HrLoadResult> {
            return HrLoader(this@ResultsDetailWorkoutActivity, mLogbookItem.idCr, Utils.toPartitionDate(mLogbookItem.date))
        }

        override fun onLoaderReset(loader: Loader<HrLoader.HrLoadResult>) {}

        override fun onLoadFinished(loader: Loader<HrLoader.HrLoadResult>, data: HrLoader.HrLoadResult) {
            Log.d("HrWorkoutChatFragment", "onLoadFinished")
            // A download is requested only when the data is neither syncing nor synced, so
            // repeated deliveries during a sync do not start more downloads.
            if (!data.syncing && !data.synced) {
                SyncManager.downloadHeartRate(loader.context, mLogbookItem.idCr, Utils.toPartitionDate(mLogbookItem.date), true)
            }
            // The chart is only ever made visible here; an empty delivery leaves it as it was.
            if (data.points != null && data.points.size > 0) {
                mBinding.hrWorkoutChart.visibility = View.VISIBLE
                showHeartRateCharts(data)
            }
        }
    }

    private fun showHeartRateCharts(data: HrLoader.HrLoadResult) {
        // The maximum heart rate is passed to the line chart, and missing zones become an empty
        // list, leaving both charts without zones.
        val heartRateThresholds = HeartRateZones.maxHeartRate(this)
        val heartRateZones = data.zones ?: emptyList()
        var sumDuration = 0f
        // Sums all point durations; durations of 5, 5 and 10 give 20f, which HrEntryBuilder uses
        // together with the heart-rate values.
        data.points?.let { sumDuration = it.map { point -> point.duration }.sum().toFloat() }
        val logDataList = HrEntryBuilder.buildEntries(data.points?.map { point -> point.hrValue }?: emptyList(), sumDuration, (60*30), 10)
        val lineChart = mBinding.hrLineChart
        lineChart.setConfig(
                HRLineChartView.ConfigBundle(
                        xAxisUnit = HRLineChartView.XAxisUnit.TIME,
                        bpmLabel = getString(R.string.logbook_item_chart_heart_rate_um)
                )
        )
        lineChart.setFcMax(heartRateThresholds)
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        lineChart.setZoneList(heartRateZones.map {
            HRLineChartView.HRLineChartZone(it.name, Color.parseColor(it.color), it.lowerBound.toFloat(), it.upperBound.toFloat())
        })
        lineChart.setPointList(logDataList.entries)

        // Average and maximum are only written when at least one entry was built, so the info box
        // keeps its old values otherwise.
        if (logDataList.entries.isNotEmpty()) {
            mBinding.hrInfoBox.apply {
                updateLeftValue(logDataList.avgHr)
                updateRightValue(logDataList.maxHr)
            }
        }

        mBinding.hrBarChart
                .setZoneList(heartRateZones.sortedWith(ZoneComparator()).map {
                    HRBarChartView.HRBarChartZone(it.duration.toLong(), Color.parseColor(it.color), it.lowerBound.toFloat(), it.upperBound.toFloat())
                })
    }

    // Orders zones by lower bound, highest first
    class ZoneComparator<T : HrZone> : Comparator<T> {
        /**
         * Swapping the arguments turns ascending order into descending. Equal bounds give 0, and
         * because sortedWith is stable, those zones keep their input order.
         */
        override fun compare(o1: T, o2: T): Int =
                compareValues(o2.lowerBound, o1.lowerBound)
    }
}
