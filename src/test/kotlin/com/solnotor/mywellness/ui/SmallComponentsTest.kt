/*
 * Covers small custom views. The timer views format a countdown and an elapsed time, with a prefix
 * or postfix and an end callback. The icon wrapper shows a progress view while loading and changes
 * its child icon for each state. The info switch reports changes to its switch to a listener. Time
 * is advanced through the main looper's clock, so no test waits in real time.
 */
package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.solnotor.mywellness.support.view.InfoSwitchView
import com.solnotor.mywellness.ui.iconloading.IconLoadingWrapperView
import com.solnotor.mywellness.ui.iconloading.style.StateIconStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmallComponentsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * idleFor moves the looper's clock forward and runs everything that falls due, so timers fire
     * at once.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun `timers count down and up in their formats`() {
        val countDown = CountDownTimerView(activity).apply { prefix = "in" }
        var ended = false
        countDown.onEnd = { ended = true }
        // 3,661,000 ms is 1 h 1 min 1 s, so one second later it reads 01:01:00.
        countDown.startTimer(3_661_000)
        idleFor(1_000)
        assertEquals("in 01:01:00", countDown.text.toString())
        // Idling for the full length again carries it past the end. The end callback runs and the
        // text stops at zero instead of going negative.
        idleFor(3_661_000)
        assertTrue(ended)
        assertEquals("in 00:00:00", countDown.text.toString())

        val elapsed = ElapsedTimerView(activity).apply { postfix = "min" }
        // 65,000 ms is 1 min 5 s, which shows as 01:05 followed by the postfix.
        elapsed.setTimer(65_000)
        assertEquals("01:05 min", elapsed.text.toString())
    }

    @Test
    fun `the icon wrapper shows progress while loading and swaps the icon per state`() {
        val wrapper = IconLoadingWrapperView(activity)
        val icon = ImageView(activity)
        wrapper.addView(icon)
        activity.setContentView(wrapper)
        wrapper.setModule(StateIconStyle(R.drawable.components_ic_heart, errorIconRes = R.drawable.components_ic_marker))
        val progress = wrapper.findViewById<View>(R.id.iconLoadingView)

        wrapper.setState(IconLoadingWrapperView.STATE_LOADING)
        // Zero-length idling only runs tasks that are already due, such as those posted by
        // setState.
        idleFor(0)
        assertEquals(View.VISIBLE, progress.visibility)
        wrapper.setState(IconLoadingWrapperView.STATE_ERROR)
        idleFor(0)
        assertEquals(View.GONE, progress.visibility)
        // createdFromResId shows which drawable resource the child icon was given in the error
        // state.
        assertEquals(R.drawable.components_ic_marker, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun `the info switch reports switch changes`() {
        val view = InfoSwitchView(activity)
        val changes = mutableListOf<Boolean>()
        view.setOnInfoSwitchListener(object : InfoSwitchView.OnInfoSwitchListener {
            override fun onSwitchChanged(view: InfoSwitchView, isChecked: Boolean) { changes.add(isChecked) }
        })
        // Setting the switch in code also reports to the listener, so the click that follows
        // records the toggle back to false.
        view.setSwitchChecked(true)
        view.findViewById<Switch>(R.id.isv_switch).performClick()
        assertEquals(listOf(true, false), changes)
    }
}
