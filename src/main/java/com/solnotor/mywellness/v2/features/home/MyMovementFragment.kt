/*
 * Lists, in one plain list, lines for activities recorded during this fragment's life, followed by
 * booked calendar events from today onward. Recorded lines live only in memory, so they are lost
 * when the fragment is recreated. Booked events are read again from storage each time the list is
 * rebuilt: on view creation, on return from recording, and whenever the tab is shown again.
 */
package com.solnotor.mywellness.v2.features.home

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.features.user.activity.ActivitiesActivity
import java.util.Date

/**
 * The MyMovement tab: the activities recorded from it, then the member's upcoming booked classes
 * and services (the calendar storage's booked events from today on); its button records an
 * activity through [ActivitiesActivity], which hands back the saved activity.
 */
class MyMovementFragment : Fragment(R.layout.fragment_my_movement) {
    private val recorded = ArrayList<String>()

    /**
     * Registered as a property initializer, so registration happens at construction, before the
     * fragment is started, as the result API requires.
     */
    private val recordActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val name = result.data?.getStringExtra("physicalActivityName")
        // A cancelled result, or one without the activity name, adds nothing.
        if (result.resultCode == Activity.RESULT_OK && name != null) {
            recorded += getString(R.string.my_movement_recorded, name)
            showItems()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.my_movement_record).setOnClickListener {
            recordActivity.launch(ActivitiesActivity.createIntent(requireContext()))
        }
        showItems()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) showItems()
    }

    /**
     * Each event becomes its title, plus " · " and its start formatted as day name, day, month and
     * time when it has a start date; an event without a start shows only its title.
     */
    private fun showItems() {
        val booked = CalendarEventStorage().getCalendarEventsBookedFromDate(
            DateFormatter.toPartitionDate(Date()), false, CalendarEvent.CalendarEventType.values()
        ).map { event -> event.title + (event.startDate?.let { " · " + DateFormatter.format(it, "EEE d MMM, HH:mm") } ?: "") }
        // view is null once the view is destroyed, so a late call changes nothing.
        view?.findViewById<ListView>(R.id.list)?.adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, recorded + booked)
    }
}
