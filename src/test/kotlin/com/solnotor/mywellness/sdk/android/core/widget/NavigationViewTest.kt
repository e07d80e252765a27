/*
 * Builds MyWellnessNavigationView in a bare Activity, gives it two items and a listener, and
 * checks which ids the listener receives and which item stays selected.
 */
package com.solnotor.mywellness.sdk.android.core.widget

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationViewTest {

    @Test
    fun `the navigation shows its items and reports the selected one`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val navigation = MyWellnessNavigationView(activity)
        val selected = mutableListOf<String>()
        navigation.setListener { selected += it.id }
        navigation.setItems(listOf(MyWellnessNavigationView.Item("FacilityArea", "Club"),
            MyWellnessNavigationView.Item("MyMovement", "Move")))

        // Each item becomes one TextView child, in list order, showing its label.
        assertEquals(2, navigation.childCount)
        assertEquals("Move", (navigation.getChildAt(1) as TextView).text.toString())
        navigation.setSelectedItemById("FacilityArea")
        navigation.getChildAt(1).performClick()
        navigation.setSelectedItemById("Unknown")

        // Trace: selecting FacilityArea by id reports it, the click on child 1 reports MyMovement,
        // and the unknown id reports nothing and keeps MyMovement selected.
        assertEquals(listOf("FacilityArea", "MyMovement"), selected)
        assertEquals("MyMovement", navigation.selectedItemId)
        assertTrue(navigation.getChildAt(1).isSelected)
    }
}
