package com.solnotor.mywellness.v2.features.services

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.services.calendar.CalendarStaffAvailabilityActivity
import com.solnotor.mywellness.v2.features.services.staff.ServiceStaffDetailsActivity
import com.solnotor.mywellness.v2.features.services.staff.ServiceStaffListActivity
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule
    val rule = ServerRule()

    private fun details(intent: Intent) = Robolectric.buildActivity(ServiceStaffDetailsActivity::class.java, intent).setup().get().also { screen ->
        rule.waitFor { screen.findViewById<TextView>(R.id.staff_detail_title).text.isNotEmpty() }
    }

    @Test
    fun staffGridOpensTheDetailsWhoseButtonOpensTheAvailability() {
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(rule.context).build()) }
        val list = Robolectric.buildActivity(ServiceStaffListActivity::class.java, ServiceStaffListActivity.createIntent(rule.context, "f1", "sv1")).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.recycler_view)
        rule.waitFor { grid.adapter!!.itemCount == 2 }
        grid.measure(1080, 2000)
        grid.layout(0, 0, 1080, 2000)
        assertEquals(listOf("Giulia Bianchi", "Marco Rossi"), (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.staff_title).text.toString() })
        grid.getChildAt(1).performClick()
        val opened = shadowOf(list).nextStartedActivity

        val screen = details(opened)
        assertEquals("Marco Rossi", screen.findViewById<TextView>(R.id.staff_detail_title).text.toString())
        assertEquals("Italian \u2022 English", screen.findViewById<TextView>(R.id.staff_detail_infos).text.toString())
        assertEquals("Strength\nMobility", screen.findViewById<TextView>(R.id.staff_detail_expertise).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.staff_detail_slider).visibility)
        screen.findViewById<View>(R.id.staff_detail_availability_button).performClick()
        val availability = shadowOf(screen).nextStartedActivity
        assertEquals(CalendarStaffAvailabilityActivity::class.java.name, availability.component!!.className)
        assertEquals("s1", availability.getStringExtra("staffId"))

        val linked = details(Intent(Intent.ACTION_VIEW, Uri.parse("mywellness://open/staff/f1/sv1/s2")))
        assertEquals("Giulia Bianchi", linked.supportActionBar!!.title)
    }
}
