/*
 * Inflates data-binding layouts in a started Activity. It checks that each layout resolves to its
 * binding class, that variables set on a binding reach the views, and that bound click handlers
 * are called. The inflate helper goes through DataBindingUtil, so the runtime's layout-to-binding
 * lookup picks the class; two bindings use their own static inflate instead.
 */
package com.solnotor.mywellness.binding

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.solnotor.mywellness.R
import com.solnotor.mywellness.data.remote.challenges.model.TeamStanding
import com.solnotor.mywellness.hr.HeartRateHandler
import com.solnotor.mywellness.hr.model.HeartRateModel
import com.solnotor.mywellness.ui.challenges.ChallengeClickCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * setup() takes the activity to resumed, so the inflater has a themed context.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val inflater = LayoutInflater.from(activity)

    /**
     * Passes no parent and attachToParent false, so the root view comes back detached.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T = DataBindingUtil.inflate(inflater, layout, null, false)

    @Test
    fun `each bound layout inflates to its binding class through the runtime`() {
        val classes = mapOf(
            R.layout.view_action_button to ActionButtonBinding::class.java,
            R.layout.item_bluetooth_device to BluetoothDeviceBinding::class.java,
            R.layout.item_challenge_details to ChallengeDetailsBinding::class.java,
            R.layout.item_workout_exercise to ExerciseItemBinding::class.java,
            R.layout.activity_exercises_screen to ExercisesScreenBinding::class.java,
            R.layout.view_heart_rate to HeartRateBinding::class.java,
            R.layout.activity_routine_detail to RoutineDetailBinding::class.java,
            R.layout.view_workout_info to WorkoutInfoBinding::class.java,
            R.layout.view_workout_session_rounds to WorkoutSessionRoundsBinding::class.java,
            R.layout.view_progress_text to ProgressTextBinding::class.java,
        )
        // isInstance is used rather than class equality, so binding subclasses also pass; the
        // failing class name becomes the assertion message.
        classes.forEach { (layout, type) ->
            val binding = inflate<ViewDataBinding>(layout)
            // Running the pending bindings with no variables set checks that every binding
            // expression runs with unset variables.
            binding.executePendingBindings()
            assertTrue(binding.javaClass.name, type.isInstance(binding))
        }
        val completed = WorkoutSessionCompletedBinding.inflate(inflater, null, false)
        assertEquals(R.id.primary_button, completed.primaryButton.id)
        val clicked = mutableListOf<String>()
        val addItem = AddExerciseItemBinding.inflate(inflater, null, false)
        // The handler's click is routed through the click listener that the binding puts on the
        // container view.
        addItem.setExercise(object : com.solnotor.mywellness.exercise.ui.handler.ExerciseActionHandler {
            override fun onExerciseClick(exercise: com.solnotor.mywellness.workout.model.WorkoutExercise?) { clicked.add("add") }
            override fun onRemoveClick(exercise: com.solnotor.mywellness.workout.model.WorkoutExercise?) {}
        })
        addItem.executePendingBindings()
        addItem.container.performClick()
        assertEquals(listOf("add"), clicked)
    }

    @Test
    fun `the heart-rate and challenge bindings show their variables and route clicks`() {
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
        // With active set to true, the first button is visible and the left icon is gone.
        // performClick still fires the listener on a GONE view, so both handlers record a click.
        assertEquals(View.VISIBLE, heartRate.firstButton.visibility)
        assertEquals(View.GONE, heartRate.leftIcon.visibility)
        heartRate.firstButton.performClick()
        heartRate.leftIcon.performClick()

        val challenge = TeamStanding(title = "Steps", participantCount = 7, joinedPlaces = 5, maxPlaces = 20)
        val card = inflate<ChallengeDetailsBinding>(R.layout.item_challenge_details)
        card.setChallenge(challenge)
        card.setCallback(object : ChallengeClickCallback {
            override fun onChallengeClick(challenge: TeamStanding?) { clicks.add(challenge!!.title!!) }
        })
        card.executePendingBindings()
        // Collects the visible TextViews one level below the root's direct children; deeper views
        // and views directly under the root are not scanned.
        val texts = (card.root as android.view.ViewGroup).let { root ->
            (0 until root.childCount).flatMap { i -> (root.getChildAt(i) as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
        }.filterIsInstance<android.widget.TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        // joinedPlaces 5 and maxPlaces 20 are formatted as "5 of 20 places taken";
        // participantCount 7 is set on countText, although that view stays hidden.
        assertEquals(listOf("Steps", "5 of 20 places taken"), texts)
        assertEquals("7", card.countText.text.toString())
        assertEquals(View.GONE, card.countText.visibility)
        card.root.performClick()
        // Clicks arrive in call order: the first button, the left icon, then the card root with
        // the challenge title.
        assertEquals(listOf("hr", "sensor", "Steps"), clicks)
        // getBinding returns the same binding object from the root view, because the binding tags
        // its root.
        assertSame(card, DataBindingUtil.getBinding<ChallengeDetailsBinding>(card.root))
    }
}
