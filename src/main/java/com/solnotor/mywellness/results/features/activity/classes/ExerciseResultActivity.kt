/*
 * Shows one recorded exercise or class result. It reads an id and date from the launching intent,
 * loads the user profile and the result together, and fills in the title, image, date and metric
 * rows. While that load runs, the content container is hidden behind a loading view. On success
 * the result is kept in `result`, which the rating check, delete and share actions all read later.
 * For a class with a calendar event id, a rate button may appear that opens the rating screen with
 * request code 127. The menu's delete confirms first, then finishes with RESULT_OK; share opens a
 * share dialog.
 */
package com.solnotor.mywellness.results.features.activity.classes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.common.activity.model.ActivityType
import com.solnotor.mywellness.core.common.data.callback.DataCallback
import com.solnotor.mywellness.core.common.data.livedata.zipPair
import com.solnotor.mywellness.core.common.extensions.android.hide
import com.solnotor.mywellness.core.common.extensions.android.show
import com.solnotor.mywellness.core.common.extensions.android.showConfirmDialog
import com.solnotor.mywellness.core.common.extensions.android.toDayNumber
import com.solnotor.mywellness.core.common.settings.model.MeasurementSystemType
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.playservices.ui.toolbar.ToolbarActivity
import com.solnotor.mywellness.presentation.analytics.tracker.AnalyticsTracker
import com.solnotor.mywellness.presentation.user.viewmodel.ActivityDataViewModel
import com.solnotor.mywellness.results.features.activity.shared.widget.PhysicalPropertyItemView
import com.solnotor.mywellness.sdk.android.core.utils.TimeUtils
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.data.user.local.model.result.ExerciseResult
import com.solnotor.mywellness.v2.features.classes.rating.ClassRatingActivity
import com.solnotor.mywellness.v2.features.shared.AppBarController
import com.solnotor.mywellness.v2.features.shared.feedback.FeedbackMessage
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.solnotor.mywellness.v2.features.user.activity.share.ShareDialogs
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor
import com.solnotor.mywellness.v2.utils.views.isLightMenu
import com.solnotor.mywellness.v2.utils.views.load
import com.solnotor.mywellness.workout.widget.WidgetUtils

import java.util.Date

class ExerciseResultActivity : ToolbarActivity() {

    companion object factory {
        /**
         * The date travels as epoch milliseconds under "date", and onCreate reads it back with
         * getLong.
         */
        fun createIntent(context: Context, id: String, date: Date) =
            Intent(context, ExerciseResultActivity::class.java).putExtra("id", id).putExtra("date", date.time)
    }

    private val viewModel: ActivityDataViewModel by lazy { ViewModelProvider(this).get(ActivityDataViewModel::class.java) }
    /**
     * Stays null until the paired profile and result load succeeds; bindData, loadCalendarEvent,
     * delete and share all depend on it.
     */
    private var result: ExerciseResult? = null
    private lateinit var colorAppBarLayout: AppBarController
    /**
     * Set in onCreateOptionsMenu, so if data arrives before the menu exists, bindData's loop that
     * shows the items does nothing.
     */
    private var menu: Menu? = null

    /**
     * load class rating , if exists calendar id keep going with the rating
     */
    private fun loadCalendarEvent() {
        result?.let {
            if (result?.type == ActivityType.Class && result?.date != null) {
                // The null check on the line above justifies the `!!`; this day number goes both
                // to the calendar check and, through RatingCallback, to the rating screen.
                val dayNumber = toDayNumber(result?.date!!)
                val calendarId = result?.extraData?.get("mwc_calendareventid")
                if (calendarId != null) {
                    // The observer is tied to this activity's lifecycle, and the callback captures
                    // the event id and day number it needs to build the rating intent.
                    viewModel.checkCalendarEvent(this, dayNumber, calendarId).observe(this, RatingCallback(this, calendarId, dayNumber))
                }
            }
        }
    }

    /**
     * Receives the Boolean from checkCalendarEvent and shows the rate button only when that value
     * is false and the class_rating_enable resource flag is true.
     */
    private class RatingCallback(private val activity: ExerciseResultActivity, private val calendarEventId: String, private val days: Int) : DataCallback<Boolean> {
        override fun onSuccess(data: Boolean) {
            showRatingButton(data)
        }

        private fun showRatingButton(rating: Boolean) {
            if (rating.not() && activity.resources.getBoolean(R.bool.class_rating_enable)) {
                val rateButton: RoundButton = activity.findViewById(R.id.buttonRate)
                rateButton.show()
                // The primary color fills the background, border and pressed background; the
                // secondary color is used for the text in both states.
                rateButton.setCustomizations(
                    RoundButton.customizations()
                        .backgroundColor(activity.getPrimaryColor())
                        .textColor(activity.getSecondaryColor())
                        .pressedBackgroundColor(activity.getPrimaryColor())
                        .pressedTextColor(activity.getSecondaryColor())
                        .borderColor(activity.getPrimaryColor())
                        .filled(true)
                        .style(RoundButton.RoundButtonType.DOTS))
                rateButton.setOnClickListener(RatingClickListener())
            }
        }

        private inner class RatingClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                // Request code 127 is the value onActivityResult checks to hide the button
                // afterwards; the facility id comes from FacilityUtils.SELECTED_FACILITY_ID.
                activity.startActivityForResult(ClassRatingActivity.createIntent(activity, FacilityUtils.SELECTED_FACILITY_ID, calendarEventId, days, false, false), 127)
            }
        }
    }

    /**
     * Called only from the success path, after `result` is assigned. If `result` is still null it
     * shows the error dialog instead of content.
     */
    private fun bindData(measurementSystem: MeasurementSystemType) {
        result?.let {
            showContent()

            supportActionBar?.title = it.title
            val title = findViewById<MyWellnessTextView>(R.id.textTitle)
            title.text = it.title

            menu?.forEach {
                it.isVisible = true
            }

            // The image is loaded only for a non-empty URL; otherwise the image view keeps
            // whatever the layout gives it.
            if (it.imageUrl.isNullOrEmpty().not()) {
                val image = findViewById<ImageView>(R.id.imageClass)
                image.load(it.imageUrl!!)
            }
            val date = it.date
            if (date != null) {
                val dateText = findViewById<MyWellnessTextView>(R.id.date)
                // The date_at string takes the formatted date first and the formatted time second.
                dateText.text = String.format(getString(R.string.date_at),
                    TimeUtils.formatDate(this, date),
                    TimeUtils.formatTime(date.time))
            }

            // Each metric adds a new PhysicalPropertyItemView to propertiesLayout, in list order,
            // formatted in the user's measurement system.
            for (item in it.metrics) {
                val layout = findViewById<LinearLayout>(R.id.propertiesLayout)
                val view = PhysicalPropertyItemView(this)
                view.bind(item, measurementSystem)
                layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } ?: run {
            showErrorDialog()
        }
    }

    /**
     * Used while the load or a delete is in progress; showContent reverses it.
     */
    private fun showLoading() {
        val container = findViewById<LinearLayout>(R.id.container)
        container.hide()

        val loadingWidget = findViewById<MyWellnessLoadingView>(R.id.loading_view)
        loadingWidget.show()
    }

    private fun showContent() {
        val container = findViewById<LinearLayout>(R.id.container)
        container.show()

        val loadingWidget = findViewById<MyWellnessLoadingView>(R.id.loading_view)
        loadingWidget.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only when the rating screen started with code 127 returns RESULT_OK; any other
        // result leaves the button visible.
        if (requestCode == 127 && resultCode == Activity.RESULT_OK) {
            //hide Rate Button
            val rateButton: RoundButton = findViewById(R.id.buttonRate)
            rateButton.hide()
            FeedbackMessage.Builder(this).setPosition(FeedbackMessage.Position.TOP)
                .setDuration(2500L)
                .withDefaults()
                    .setTitle(R.string.feedback_sent)
                .setMessage(R.string.feedback_thanks)
                    .setButtonText(R.string.common_continue)
                .setIcon(R.drawable.ic_check_light)
                    .build().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and menu come from the results module's R, while view ids, strings and colors
        // come from the app's R.
        setContentView(com.solnotor.mywellness.results.R.layout.activity_exercise_result)

        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        // The titles stay blank until bindData sets them from the loaded result.
        supportActionBar?.title = ""
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = ""

        // The controller gets the primary color and the title text view and listens to app bar
        // offsets. It must be created here, before onCreateOptionsMenu calls setLightIcons on it.
        colorAppBarLayout = AppBarController(this,
            getPrimaryColor(),
            backIds = listOf(findViewById<MyWellnessTextView>(R.id.textTitle)),
            toolbar = findViewById(R.id.toolbar))
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(colorAppBarLayout)
        colorAppBarLayout.setUseLightStatus(true)

        supportActionBar?.setHomeAsUpIndicator(WidgetUtils.getBackIcon(this,
            ContextCompat.getColor(this, R.color.accent_colour)))
        val id = intent.extras?.getString("id")
        if (id != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing date becomes the start
            // of the epoch.
            val date = Date(intent.extras?.getLong("date") ?: showErrorDialog().run { return })

            // zipPair merges the profile and result streams into one LiveData of pairs, so
            // bindData gets the measurement system and the result together.
            viewModel.getUserProfile(this).zipPair(viewModel.getExerciseResult(this, id, date)).observe(this, object : DataCallback<Pair<UserProfile, ExerciseResult>> {
                override fun onSuccess(data: Pair<UserProfile, ExerciseResult>) {
                    // Assigned before bindData and loadCalendarEvent because both read the field
                    // rather than the callback argument.
                    result = data.second
                    bindData(data.first.measurementSystem)

                    loadCalendarEvent()
                }

                // Any failure of the combined load shows the error dialog.
                override fun onError(data: Pair<UserProfile, ExerciseResult>?, error: String) {
                    showErrorDialog()
                }

                override fun onLoading() {
                    showLoading()
                }
            })
        } else {
            showErrorDialog()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.solnotor.mywellness.results.R.menu.activity_class_result, menu)
        // Kept so bindData can make the items visible once a result is bound.
        this.menu = menu

        // Icon tint follows whether the menu is light, and the app bar controller applies it.
        colorAppBarLayout.setLightIcons(menu.isLightMenu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            com.solnotor.mywellness.results.R.id.action_delete -> {
                // The lambda runs only on confirmation. If the result has no serverId, confirming
                // does nothing.
                showConfirmDialog(R.string.common_remove, R.string.remove_activity, R.string.common_yes, {
                    val server = result?.serverId
                    if (server != null) {
                        viewModel.deleteActivity(this@ExerciseResultActivity, server).observe(this@ExerciseResultActivity, object : DataCallback<Boolean> {
                            override fun onSuccess(data: Boolean) {
                                // A false result is sent to this callback's own onError, so the
                                // generic error appears and the hidden content is shown again.
                                if (data) {
                                    AnalyticsTracker.track("com.solnotor.mywellness.results")
                                    showMessage(if (result?.type == ActivityType.Class) R.string.class_deleted else R.string.exercise_deleted)
                                    // RESULT_OK tells the caller that the activity was removed,
                                    // just before this screen closes.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    onError(false, "")
                                }
                            }

                            override fun onLoading() {
                                showLoading()
                            }

                            override fun onError(data: Boolean?, error: String) {
                                showGenericError()
                                showContent()
                            }
                        })
                    }
                }, R.string.common_cancel)
            }
            com.solnotor.mywellness.results.R.id.action_share -> {
                val data = result
                if (data != null) {
                    // Missing fields fall back to defaults: an empty image URL and title, zero
                    // duration and calories, and steps converted to Double or 0.0.
                    val fragment = ShareDialogs.factory.create(
                        data.id,
                        data.imageUrl ?: "",
                        data.title ?: "",
                        data.duration ?: 0,
                        data.calories ?: 0,
                        data.steps?.toDouble() ?: 0.0)
                    fragment.show(supportFragmentManager, "ShareActivityFragment")
                } else {
                    showGenericError()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Delete and share always report the item as handled; other ids fall through to the
        // superclass.
        return true
    }
}
