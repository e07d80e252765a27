/*
 * Lists every virtual mode as a single choice, with the one passed in checked, and returns the
 * tapped mode by its enum name. There is no Done step: a tap sets RESULT_OK and finishes, and
 * getResult turns the name back into the enum.
 */
package com.solnotor.mywellness.v2.features.classes.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter

/** Picks the virtual mode of a calendar filter: a tap answers it. */
class SelectCalendarEventVirtualFilterActivity : ToolbarActivity() {

    companion object {
        fun createIntent(context: Context, virtualMode: CalendarFilter.VirtualMode): Intent =
            Intent(context, SelectCalendarEventVirtualFilterActivity::class.java).putExtra("virtualMode", virtualMode.name)

        /** The mode picked, or null when the screen was left without picking. */
        fun getResult(data: Intent?): CalendarFilter.VirtualMode? =
            data?.getStringExtra("virtualMode")?.let { CalendarFilter.VirtualMode.valueOf(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_calendar_filter)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.class_filter_virtual)
        // The shared layout has a Done button, which is hidden here because a tap answers.
        findViewById<android.view.View>(R.id.select_done).visibility = android.view.View.GONE

        val modes = CalendarFilter.VirtualMode.values()
        val list = findViewById<ListView>(R.id.select_list)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, modes.map { getString(it.stringRes) })
        // indexOfFirst gives -1 when the passed name matches no mode, for example when the extra
        // is missing.
        list.setItemChecked(modes.indexOfFirst { it.name == intent.getStringExtra("virtualMode") }, true)
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra("virtualMode", modes[position].name))
            finish()
        }
    }
}
