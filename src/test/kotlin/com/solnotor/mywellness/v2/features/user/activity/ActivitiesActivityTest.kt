/*
 * Walks the activities list through section paging, search and the hand-back of a recorded
 * activity, using the rule's server. Facility f1 is selected, and twelve sports named Sport 01 to
 * Sport 12 are added beside the server's existing rows. The second child of each section header
 * toggles between a short view and a full, paged view. Back also returns from the full view. A
 * picked row opens the add screen for result, and a saved result finishes the list with RESULT_OK.
 */
package com.solnotor.mywellness.v2.features.user.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.user.activity.add.AddActivityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivitiesActivityTest {
    @get:Rule
    val rule = ServerRule()

    /** The rows on screen: a section's title, or an activity's name. */
    private fun rows(list: RecyclerView): List<String> {
        // A fixed 1080 by 1200 size and a manual layout bind the rows, so getChildAt can find them
        // without a real window.
        list.measure(1080, 1200)
        list.layout(0, 0, 1080, 1200)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            if (row is SectionHeaderView) "# " + (row.getChildAt(0) as TextView).text else row.findViewById<TextView>(R.id.textTitle).text.toString()
        }
    }

    @Test
    fun sectionsOpenInFullPageByPageSearchAndHandBackTheRecordedActivity() {
        FacilityUtils.select("f1", "Harbour Club")
        (1..12).forEach { n ->
            rule.server.table("physicalActivities") += mutableMapOf<String, Any?>("id" to "sp$n", "name" to "Sport %02d".format(n), "facilityId" to "f1", "type" to "Sport")
        }
        val screen = Robolectric.buildActivity(ActivitiesActivity::class.java, ActivitiesActivity.createIntent(rule.context)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        rule.waitFor { (list.adapter?.itemCount ?: 0) > 0 && !screen.viewModel().loading.value!! }
        // Sports shows three of its fourteen rows: its two existing ones plus Sport 01. With two
        // headers and one class, that makes six items.
        assertEquals(listOf("# Classes", "Yoga flow", "# Sports", "Treadmill run", "Rowing", "Sport 01"), rows(list))

        ((list.getChildAt(2) as SectionHeaderView).getChildAt(1)).performClick()
        rule.waitFor { list.adapter!!.itemCount >= 11 }
        assertEquals(listOf("# Sports", "Treadmill run"), rows(list).take(2))
        assertEquals("Show less", ((list.getChildAt(0) as SectionHeaderView).getChildAt(1) as TextView).text.toString())
        list.scrollBy(0, 100_000)
        // Scrolling far past the end loads the next page. 15 is the Sports header plus all
        // fourteen sports.
        rule.waitFor { list.adapter!!.itemCount == 15 }
        assertEquals(15, list.adapter!!.itemCount)

        screen.onBackPressed()
        rule.waitFor { list.adapter!!.itemCount == 6 }
        assertEquals(6, list.adapter!!.itemCount)
        // rows() is called here only for its layout pass, so the header below can be found and
        // clicked.
        rows(list)
        ((list.getChildAt(2) as SectionHeaderView).getChildAt(1)).performClick()
        rule.waitFor { list.adapter!!.itemCount >= 11 }
        rows(list)
        ((list.getChildAt(0) as SectionHeaderView).getChildAt(1)).performClick()
        rule.waitFor { list.adapter!!.itemCount == 6 }
        assertEquals("# Classes", rows(list).first())

        // Rows are reused: a picture shown before does not stay on an activity without a thumbnail.
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ImageView>(R.id.imageActivity) }.forEach { it.setImageDrawable(ColorDrawable(Color.RED)) }
        val search = screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        search.setQuery("row", false)
        // The query "row" matches only "Rowing", so name matching must ignore case.
        rule.waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("# Sports", "Rowing"), rows(list))
        // The reused row must be rebound without the red drawable set above.
        assertNull(list.getChildAt(1).findViewById<ImageView>(R.id.imageActivity).drawable)

        list.getChildAt(1).performClick()
        val add = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddActivityActivity::class.java.name, add.intent.component!!.className)
        assertEquals("pa3", add.intent.getStringExtra("physicalActivityId"))
        shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK, Intent().putExtra("saved", true))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /**
     * ViewModelProvider on the same activity returns the instance the screen already holds, so
     * loading reflects the screen's own state.
     */
    private fun ActivitiesActivity.viewModel() = androidx.lifecycle.ViewModelProvider(this).get(ActivitiesViewModel::class.java)
}
