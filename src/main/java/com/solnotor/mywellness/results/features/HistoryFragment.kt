/*
 * Shows the most recent history item from a ResultsViewModel shared with the host activity, or a
 * no-activity view when there is none. The header's "see all" opens the full list, and tapping the
 * item opens its result screen. resultIntent picks that screen and request code by item type.
 * Request 127 comes back through onActivityResult, which calls viewModel.reload(). Each emission
 * of reloadRequest runs observeHistory again, and its callback binds the first item into the view
 * fields assigned in onViewCreated.
 */
package com.solnotor.mywellness.results.features

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.playservices.ui.base.BaseFragment
import com.solnotor.mywellness.results.features.activity.LifestyleResultActivity
import com.solnotor.mywellness.results.features.activity.classes.ExerciseResultActivity
import com.solnotor.mywellness.results.features.activity.outdoor.OutdoorResultActivity
import com.solnotor.mywellness.results.features.history.HistoryActivity
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView
import com.solnotor.mywellness.shared.core.data.common.DataCallback
import com.solnotor.mywellness.shared.core.model.common.HeartRateType
import com.solnotor.mywellness.shared.core.utils.common.ColorUtils
import com.solnotor.mywellness.shared.core.utils.common.DateUtils
import com.solnotor.mywellness.shared.core.utils.common.ViewUtils
import com.solnotor.mywellness.v2.data.user.local.model.activity.ActivityItem
import com.solnotor.mywellness.v2.utils.views.load
import com.solnotor.mywellness.v2.utils.views.loadCenter
import com.solnotor.mywellness.v2.utils.views.setSeeAllListener
import kotlinx.android.synthetic.main.fragment_history.*
import kotlinx.android.synthetic.main.fragment_history.view.*
import java.util.Locale

class HistoryFragment : BaseFragment(com.solnotor.mywellness.results.R.layout.fragment_history) {

    /**
     * Scoped to the host activity, so every fragment of that activity gets the same
     * ResultsViewModel; the first use needs the fragment attached, or activity!! throws.
     */
    private val viewModel: ResultsViewModel by lazy {
        ViewModelProvider(activity!!).get(ResultsViewModel::class.java)
    }

    /**
     * These lateinit views are assigned in onViewCreated before observeHistory is first called, so
     * bindFirstItem can use them; reading one earlier throws.
     */
    private lateinit var date : TextView
    private lateinit var eventName : TextView
    private lateinit var eventType : TextView
    private lateinit var eventImage : ImageView

    private lateinit var activityView : View

    private lateinit var eventMoves : View
    private lateinit var movesIcon : ImageView
    private lateinit var eventMovesValue : TextView

    private lateinit var eventKCal : View
    private lateinit var kcalIcon : ImageView
    private lateinit var eventKCalValue : TextView

    private lateinit var eventDuration : View
    private lateinit var durationIcon : ImageView
    private lateinit var eventDurationValue : TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission re-runs observeHistory, which subscribes to historyItems again for the
        // current view lifecycle.
        viewModel.reloadRequest().observe(
            viewLifecycleOwner,
            Observer{
                observeHistory()
            }
        )

        date = view.findViewById(R.id.date)
        eventType = view.findViewById(R.id.event_type)
        eventName = view.findViewById(R.id.event_name)
        eventImage = view.findViewById(R.id.event_image)

        eventMoves = view.findViewById(R.id.moves_layout)
        eventMovesValue = view.findViewById(R.id.moves_value)

        eventKCal = view.findViewById(R.id.kcal_layout)
        eventKCalValue = view.findViewById(R.id.kcal_value)

        eventDuration = view.findViewById(R.id.duration_layout)
        eventDurationValue = view.findViewById(R.id.duration_value)

        // One accent colour is resolved once and tints all three metric icons.
        val iconColor = ColorUtils.resolveColor(context!!, R.color.accent_colour_alpha)
        movesIcon = view.findViewById(R.id.moves_icon)
        movesIcon.setColorFilter(iconColor)
        durationIcon = view.findViewById(R.id.duration_icon)
        durationIcon.setColorFilter(iconColor)
        kcalIcon = view.findViewById(R.id.kcal_icon)
        kcalIcon.setColorFilter(iconColor)

        activityView = view.findViewById(R.id.history_item_event)
        activityView.setBackgroundResource(R.drawable.square_round_bottom_accent)

        val sectionHistoryHeader: SectionHeaderView = view.sectionHistoryHeader
        // The full list opens with startActivity, so no request code comes back to
        // onActivityResult from it.
        sectionHistoryHeader.setSeeAllListener {
            startActivity(
                HistoryActivity.factory.createIntent(requireContext())
            )
        }
        // Comes last so that any callback reaching bindFirstItem finds every view field assigned.
        observeHistory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result deleted on its screen (request 127) leaves the history to be read again.
        if (requestCode == 127 && resultCode == Activity.RESULT_OK) viewModel.reload()
    }

    private fun observeHistory() {
        // Only the list's first item is bound; sectionHistory is made visible on every callback,
        // whether the list is empty or not.
        viewModel.historyItems().observe(viewLifecycleOwner, object: DataCallback<List<ActivityItem>> {
            override fun onDataChanged(data: List<ActivityItem>) {
                // A list of three items binds only data[0]; an empty list gives null and switches
                // to the no-activity view.
                val item = data.firstOrNull()
                if (item == null) {
                    ViewUtils.show(history_no_activity)
                    ViewUtils.hide(history_activity)
                } else {
                    bindFirstItem(item)
                    ViewUtils.show(history_activity)
                    ViewUtils.hide(history_no_activity)
                }
                ViewUtils.show(sectionHistory)
            }
        })
    }

    private fun bindFirstItem(activity: ActivityItem) {
        // Abbreviated weekday, two-digit day, abbreviated month and four-digit year, upper-cased
        // with the default locale's rules.
        date.text = DateUtils.formatDate(activity.date(), "EEE, dd MMM yyyy")
            .uppercase(Locale.getDefault())

        // Each bind sets a new listener that captures this item; a null from resultIntent makes
        // the tap do nothing, and a non-null request code routes the result to onActivityResult.
        activityView.setOnClickListener {
            val (intent, requestCode) = resultIntent(requireContext(), activity) ?: return@setOnClickListener
            if (requestCode == null) startActivity(intent) else startActivityForResult(intent, requestCode)
        }

        // Fallback order is imageUrl, then thumbnailUrl, then the placeholder; a blank URL (empty
        // or whitespace only) counts as missing.
        if (activity.imageUrl().isNotBlank()) {
            eventImage.loadCenter(activity.imageUrl())
        } else {
            if (activity.thumbnailUrl().isNotBlank()) {
                eventImage.loadCenter(activity.thumbnailUrl())
            } else {
                eventImage.load(R.drawable.placeholder)
            }
        }
        eventName.text = activity.name()
        eventType.text = activity.type().toString()

        // Only the metrics reported by the activity are shown
        ViewUtils.hide(eventMoves)
        // Hiding all three first keeps a metric from a previously bound item from staying visible
        // when this item lacks it.
        ViewUtils.hide(eventKCal)
        ViewUtils.hide(eventDuration)
        // A later metric of the same type overwrites the earlier text; types other than Move,
        // Calories and Duration are skipped.
        for (metric in activity.metrics()) {
            when (metric.type()) {
                HeartRateType.Move -> {
                    ViewUtils.show(eventMoves)
                    // Moves and calories are formatted from the metric's type, value and unit;
                    // context is the nullable property here.
                    eventMovesValue.text = DateFormatter.formatValue(
                        context,
                        metric.type(),
                        metric.value().toDouble(),
                        metric.unit(),
                        null,
                        null
                    )
                }
                HeartRateType.Calories -> {
                    ViewUtils.show(eventKCal)
                    eventKCalValue.text = DateFormatter.formatValue(
                        context,
                        metric.type(),
                        metric.value().toDouble(),
                        metric.unit(),
                        null,
                        null
                    )
                }
                HeartRateType.Duration -> {
                    ViewUtils.show(eventDuration)
                    // The value is multiplied by 1000 before formatting, so it is read as seconds:
                    // 90 becomes 90000 ms.
                    eventDurationValue.text = DateFormatter.formatDuration(
                        metric.value().toLong() * 1000,
                        3
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * The result screen of a history item and the request code it is opened for (null: no result is
 * awaited); none for an item that opens nothing.
 */
internal fun resultIntent(context: Context, activity: ActivityItem): Pair<Intent, Int?>? =
    when (activity.type()) {
        // GPS items open by id alone, and no result is awaited.
        ActivityItem.Type.GpsRunning, ActivityItem.Type.GpsCycling ->
            OutdoorResultActivity.factory.createIntent(context, activity.id()) to null
        // Class and exercise items pass id and date and use request 127, the code onActivityResult
        // checks before reloading.
        ActivityItem.Type.SkillAthleticsClass, ActivityItem.Type.Exercise -> {
            ExerciseResultActivity.factory.createIntent(
                context,
                activity.id(),
                activity.date()
            ) to 127
        }
        // Clicks on Workout and HRWorkout items do nothing in the history section; the full list
        // opens their detail itself.
        ActivityItem.Type.Workout,
        ActivityItem.Type.HRWorkout -> null
        // Lifestyle items pass id and date but await no result, so returning from them does not
        // reload.
        ActivityItem.Type.Lifestyle -> {
            LifestyleResultActivity.factory.createIntent(
                context,
                activity.id(),
                activity.date()
            ) to null
        }
        else -> {
            // Any other type is logged and gives null, so tapping the item does nothing.
            Log.e("HistoryFragment", "Unable to open activity, $activity")
            null
        }
    }
