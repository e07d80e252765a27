package com.solnotor.mywellness.binding

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.solnotor.mywellness.R
import com.solnotor.mywellness.hr.HeartRateHandler
import com.solnotor.mywellness.hr.model.HeartRateModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val inflater = LayoutInflater.from(activity)

    private fun <T : ViewDataBinding> inflate(layout: Int): T = DataBindingUtil.inflate(inflater, layout, null, false)

    @Test
    fun `each bound layout inflates to its binding class through the runtime`() {
        mapOf(
            R.layout.item_bluetooth_device to BluetoothDeviceBinding::class.java,
            R.layout.item_workout_exercise to ExerciseItemBinding::class.java,
            R.layout.activity_exercises_screen to ExercisesScreenBinding::class.java,
            R.layout.view_heart_rate to HeartRateBinding::class.java,
            R.layout.activity_routine_detail to RoutineDetailBinding::class.java,
            R.layout.view_workout_info to WorkoutInfoBinding::class.java,
            R.layout.view_progress_text to ProgressTextBinding::class.java,
        ).forEach { (layout, type) ->
            val binding = inflate<ViewDataBinding>(layout)
            binding.executePendingBindings()
            assertTrue(binding.javaClass.name, type.isInstance(binding))
            assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
        val completed = WorkoutSessionCompletedBinding.inflate(inflater, null, false)
        assertEquals(R.id.primary_button, completed.primaryButton.id)
    }

    @Test
    fun `the heart-rate binding shows its reading and routes clicks to its handler`() {
        val clicks = mutableListOf<String>()
        val heartRate = inflate<HeartRateBinding>(R.layout.view_heart_rate)
        heartRate.setHeartRateModel(HeartRateModel(72, Color.RED))
        heartRate.setActive(true)
        heartRate.setHandler(object : HeartRateHandler {
            override fun onHeartRateClick() { clicks.add("hr") }
            override fun onSensorIconClick() { clicks.add("sensor") }
        })
        heartRate.executePendingBindings()
        assertEquals("72", heartRate.titleText.text.toString())
        assertEquals(View.VISIBLE, heartRate.firstButton.visibility)
        assertEquals(View.GONE, heartRate.leftIcon.visibility)
        heartRate.firstButton.performClick()
        heartRate.leftIcon.performClick()

        heartRate.setHeartRateModel(null)
        heartRate.executePendingBindings()
        assertEquals(View.VISIBLE, heartRate.leftIcon.visibility)
        assertEquals(View.GONE, heartRate.firstButton.visibility)
        assertEquals(listOf("hr", "sensor"), clicks)
    }
}
