/*
 * Shows a multi-choice list of values for one filter type and returns the checked ids. The caller
 * passes the type, the facilities and the ids already selected as extras. onCreate loads the
 * stored events from today to fourteen days later, maps each id to a display name, drops empty
 * ids, and checks the rows whose ids were passed in. Done sends back the type, with the checked
 * ids under "result".
 */
package com.solnotor.mywellness.v2.features.classes.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.DateUtils
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import java.util.Date

/**
 * Picks the classes, instructors, rooms or facilities ([type]) of a calendar filter, among those of
 * the stored events of the next two weeks (facilities: the user's); answers the same type and the
 * ids picked.
 */
class SelectCalendarEventFilterItemActivity : ToolbarActivity() {

    companion object {
        fun createIntent(context: Context, type: String, facilities: Array<String>, selected: Array<String>): Intent =
            Intent(context, SelectCalendarEventFilterItemActivity::class.java)
                .putExtra("type", type)
                .putExtra("facilities", facilities)
                .putExtra("selected", selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_calendar_filter)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        val type = intent.getStringExtra("type").orEmpty()
        val facilities: Array<String> = intent.getStringArrayExtra("facilities") ?: arrayOf()
        val selected = intent.getStringArrayExtra("selected").orEmpty()
        // Any type other than classes, instructors or room is treated as facilities, for both the
        // title and the options.
        supportActionBar?.title = getString(when (type) {
            "classes" -> R.string.class_filter_classes
            "instructors" -> R.string.class_filter_instructors
            "room" -> R.string.class_filter_rooms
            else -> R.string.class_filter_facilities
        })

        val storage = CalendarEventStorage()
        // 14 * 86_400_000L is fourteen days in milliseconds, added to today's time, and every
        // event type is requested.
        val events = storage.getCalendarEvents(facilities, DateUtils.today(), Date(DateUtils.today().time + 14 * 86_400_000L), CalendarEvent.CalendarEventType.values())
        // associate keeps the last pair for a repeated key, so an id shared by several events
        // appears once, with the name from the last of them. Facilities join the user's and the
        // passed ones, named from storage or else by their id.
        val options: Map<String, String> = when (type) {
            "classes" -> events.associate { it.classId to it.title }
            "instructors" -> events.associate { it.staffId to it.trainerName }
            "room" -> events.associate { it.roomId to it.room }
            else -> (FacilityUtils.userFacilities + facilities).associateWith { storage.getFacility(it)?.name ?: it }
        }.filterKeys { it.isNotEmpty() }
        val ids = options.keys.toList()

        val list = findViewById<ListView>(R.id.select_list)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, ids.map { options[it] })
        // Rows follow the order of ids, so row i is ids[i]; the Done handler relies on this
        // pairing.
        ids.forEachIndexed { index, id -> list.setItemChecked(index, id in selected) }

        findViewById<RoundButton>(R.id.select_done).setOnClickListener {
            val picked = ids.filterIndexed { index, _ -> list.isItemChecked(index) }.toTypedArray()
            setResult(RESULT_OK, Intent().putExtra("type", type).putExtra("result", picked))
            finish()
        }
    }
}
