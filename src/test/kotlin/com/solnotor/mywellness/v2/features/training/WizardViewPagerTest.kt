/*
 * Exercises the wizard pager on a three-page adapter inside a bare activity. advanceProgress moves
 * one page forward and records the furthest page as progress, returning false on the last page.
 * goToPreviousPage moves back without lowering progress. With direction RIGHT, isSwipeAllowed
 * blocks a move to the right of the down point and lets a move to the left through. That block
 * applies only while the current page is the furthest one reached.
 */
package com.solnotor.mywellness.v2.features.training

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.solnotor.mywellness.v2.features.training.program.wizard.widget.viewpager.DirectionViewPager
import com.solnotor.mywellness.v2.features.training.program.wizard.widget.viewpager.ProgressViewPager
import com.solnotor.mywellness.v2.features.training.program.wizard.widget.viewpager.goToPreviousPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WizardViewPagerTest {

    private fun pager(): ProgressViewPager {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ProgressViewPager(activity, null)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, any: Any) = view === any
            // Each page is a new empty view added to the container and returned as its own key,
            // which isViewFromObject matches by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        activity.setContentView(pager)
        return pager
    }

    /**
     * Builds a single-pointer touch at the given x and a fixed y, with the current time as both
     * down and event time. Only x matters for the direction checks.
     */
    private fun event(action: Int, x: Float) = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10f, 0)

    @Test
    fun progressAdvancesToTheLastPageAndIsKeptWhenGoingBack() {
        val pager = pager()
        assertTrue(pager.advanceProgress(false))
        assertTrue(pager.advanceProgress(false))
        assertEquals(2, pager.currentItem)
        // the last page: nothing further to advance to
        assertFalse(pager.advanceProgress(false))
        assertEquals(2, pager.progress)

        pager.goToPreviousPage(false)
        assertEquals(1, pager.currentItem)
        assertEquals(2, pager.progress)
    }

    @Test
    fun swipeIsBlockedInTheChosenDirectionOnlyFromTheFurthestPage() {
        val pager = pager()
        pager.direction = DirectionViewPager.Direction.RIGHT
        assertTrue(pager.isSwipeAllowed(event(MotionEvent.ACTION_DOWN, 100f)))
        // x moves from 100 to 150, which is rightwards and so is blocked. Moving back to 50 is
        // leftwards and allowed.
        assertFalse(pager.isSwipeAllowed(event(MotionEvent.ACTION_MOVE, 150f)))
        assertTrue(pager.isSwipeAllowed(event(MotionEvent.ACTION_MOVE, 50f)))

        // Progress becomes 1 and the pager returns to page 0, which is now behind the furthest
        // page.
        pager.advanceProgress(false)
        pager.goToPreviousPage(false)
        // before the furthest page both directions are free
        assertTrue(pager.isSwipeAllowed(event(MotionEvent.ACTION_MOVE, 150f)))
    }
}
