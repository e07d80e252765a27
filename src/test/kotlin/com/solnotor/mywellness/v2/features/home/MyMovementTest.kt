/*
 * Covers the My Movement tab, the facility area's program and scan entries, recording an activity,
 * and the current workout, each under Robolectric against the rule's server. Before each test a
 * facility is selected and made the user's only one, so Home opens with a facility area. Screens
 * are built from the intents their predecessors started, with launch idling the main looper after
 * setup. Results of screens started for a result are handed back with receiveResult. Server rows
 * are edited and read directly through the rule's tables to set up data and to check what was
 * saved.
 */
package com.solnotor.mywellness.v2.features.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.calendar.repository.ClassEventsRepository
import com.solnotor.mywellness.binding.ExerciseItemBinding
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.sdk.android.tg_workout_engine.localstorage.DataStorageTgWorkoutEngine
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.features.scan.ScanActivity
import com.solnotor.mywellness.v2.features.shared.widget.SolnotorToolbar
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import com.solnotor.mywellness.v2.features.training.program.TrainingProgramActivity
import com.solnotor.mywellness.v2.features.user.activity.ActivitiesActivity
import com.solnotor.mywellness.v2.features.user.activity.add.AddActivityActivity
import com.solnotor.mywellness.workout.activity.add.PhysicalActivityItemsListActivity
import com.solnotor.mywellness.workout.activity.workout.CurrentWorkoutSessionActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MyMovementTest {
    @get:Rule
    val rule = ServerRule()

    private val context get() = rule.context

    @Before
    fun selectFacility() {
        // Selects f1 and makes it the user's only facility before each test.
        FacilityUtils.select("f1", "Harbour Club")
        FacilityUtils.setUserFacilities(setOf("f1"))
    }

    /**
     * Idles the main looper after setup, so work posted during creation has run before the test
     * reads the screen.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * Opens Home on the given page through its page intent; the facility area by default.
     */
    private fun home(page: String = "FacilityArea") = launch(HomeActivity::class.java, HomeActivity.createPageIntent(context, page))

    /** The rows of [list] once it has some. */
    private fun rows(list: ListView): List<String> {
        // Waits for at least one row, not a set count, so it can return as soon as the first rows
        // are in.
        rule.waitFor { (list.adapter?.count ?: 0) > 0 }
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    private fun next(activity: Activity): Intent {
        // Peeks so the intent stays queued while waiting, then pops it whatever its class.
        rule.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aBookedClassIsListedOnMyMovementAndHiddenOnMore() {
        // the class calendar's search and booking, tomorrow at noon
        val tomorrow = Date(DateFormatter.today().time + 36 * 3_600_000L).toInstant()
        // Moves event ev1 to that time, one hour long, in the server's table before the repository
        // reads it.
        rule.server.table("events").first { it["id"] == "ev1" }.putAll(mapOf("startDate" to tomorrow.toString(), "endDate" to tomorrow.plusSeconds(3600).toString()))
        val classes = ClassEventsRepository(context)
        runBlocking {
            assertNull(classes.searchDay("f1", Date.from(tomorrow)))
            // The event to book is read from local calendar storage after the day search; !! fails
            // if it is not there.
            assertNull(classes.book(CalendarEventStorage().getCalendarEvent("ev1")!!))
        }

        val home = home("MyMovement")
        val tab = home.supportFragmentManager.findFragmentByTag("homefragment_MyMovement")!!
        // The booked class is the tab's only row.
        assertTrue(rows(tab.requireView().findViewById(R.id.list)).single().startsWith("Morning Yoga Live"))

        // The navigation item tagged Other.
        home.findViewById<MyWellnessNavigationView>(R.id.navigation).findViewWithTag<TextView>("Other").performClick()
        // Switching tabs hides the My Movement fragment instead of removing it, so the same
        // fragment is checked.
        rule.waitFor { tab.isHidden }
        assertTrue(tab.isHidden)
        assertTrue(home.supportFragmentManager.findFragmentByTag("homefragment_Other")!!.isVisible)
    }

    @Test
    fun theTrainingProgramTileOpensTheFacilitysProgramWithItsActivities() {
        val area = home().supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        rule.waitFor { area.childFragmentManager.fragments.any { it.arguments?.getString("id") == "GetTrainingProgram" } }
        val tile = area.childFragmentManager.fragments.first { it.arguments?.getString("id") == "GetTrainingProgram" }
        tile.requireView().performClick()
        // The tile starts Home with the program id, not the program screen directly.
        val myMovement = next(tile.requireActivity())
        assertEquals("tp1", myMovement.getStringExtra("trainingProgramId"))

        // That Home in turn starts the program screen, whose intent is reused below.
        val open = next(launch(HomeActivity::class.java, myMovement))
        val program = launch(TrainingProgramActivity::class.java, open)
        assertEquals(listOf("Treadmill run", "Rowing"), rows(program.findViewById(R.id.list)))
        assertEquals("Couch to 5k", program.title)

        // an unknown program shows the error
        val unknown = launch(TrainingProgramActivity::class.java, Intent(open).putExtra("programId", "nope"))
        rule.waitFor { unknown.supportFragmentManager.findFragmentByTag("error_dialog") != null }
        assertTrue(unknown.supportFragmentManager.findFragmentByTag("error_dialog") != null)
    }

    /** Scans [code] from Home's scan button: the scanner's result goes back to Home. */
    private fun scan(home: HomeActivity, code: String): Intent {
        val area = home.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        // Runs the scan item of the facility area's toolbar menu.
        area.requireView().findViewById<SolnotorToolbar>(R.id.fv_toolbar).menu.performIdentifierAction(R.id.scan_qr, 0)
        // The scanner is started for a result; its request intent pairs the result that comes
        // back.
        val request = shadowOf(home).nextStartedActivityForResult
        val scanner = launch(ScanActivity::class.java, request.intent)
        scanner.findViewById<EditText>(R.id.scan_code).setText(code)
        scanner.findViewById<View>(R.id.scan_done).performClick()
        // Done finishes the scanner at once.
        assertTrue(scanner.isFinishing)
        // Hands the scanner's result code and data to Home, which then starts the screen that
        // matches the code.
        shadowOf(home).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        return next(home)
    }

    @Test
    fun aScannedEquipmentOpensItsActivitiesAndAProgramCodeOpensTheProgram() {
        val home = home()
        // An equipment code opens the list of its activities.
        val equipment = scan(home, "e1")
        assertEquals(PhysicalActivityItemsListActivity::class.java.name, equipment.component!!.className)
        assertEquals(listOf("Treadmill run"), rows(launch(PhysicalActivityItemsListActivity::class.java, equipment).findViewById(R.id.list)))

        // A code of the form program/facility opens the program, with the part before the slash as
        // programId.
        val program = scan(home, "tp1/f1")
        assertEquals(TrainingProgramActivity::class.java.name, program.component!!.className)
        assertEquals("tp1", program.getStringExtra("programId"))
    }

    @Test
    fun anActivityRecordedFromMyMovementIsSavedAndListed() {
        val home = home("MyMovement")
        val tab = home.supportFragmentManager.findFragmentByTag("homefragment_MyMovement")!!
        // The record button starts the activities list for a result.
        tab.requireView().findViewById<View>(R.id.my_movement_record).performClick()
        val record = shadowOf(home).nextStartedActivityForResult
        val activities = launch(ActivitiesActivity::class.java, record.intent)
        val list = activities.findViewById<RecyclerView>(R.id.recyclerView)
        rule.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(1080, 1200)
        list.layout(0, 0, 1080, 1200)
        // Picks the Treadmill run row from the laid-out children by its title.
        val treadmill = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textTitle)?.text == "Treadmill run" }
        treadmill.performClick()
        // The row starts the add screen for a result.
        val add = shadowOf(activities).nextStartedActivityForResult

        val screen = launch(AddActivityActivity::class.java, add.intent)
        val properties = screen.findViewById<android.widget.LinearLayout>(R.id.add_activity_properties)
        rule.waitFor { properties.childCount > 0 }
        (properties.getChildAt(0) as EditText).setText("1800")
        screen.findViewById<View>(R.id.add_activity_save).performClick()
        rule.waitFor { screen.isFinishing }
        // The saved row is the table's last; 1800 in the first field gives 300.0 calories.
        assertEquals(300.0, rule.server.table("performedActivities").last()["calories"])

        // Results go back innermost first, add screen to the activities list and then the list to
        // Home, after which the recorded entry is the tab's first row.
        shadowOf(activities).receiveResult(add.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(home).receiveResult(record.intent, shadowOf(activities).resultCode, shadowOf(activities).resultIntent)
        assertEquals("Recorded: Treadmill run", rows(tab.requireView().findViewById(R.id.list)).first())
    }

    @Test
    fun theCurrentWorkoutIsCreatedOnceAndOpensAtTheGivenExercise() {
        // Started from the application context; it starts Home, and Home starts the workout
        // screen.
        HomeActivity.startCurrentWorkout(context)
        // Index 1 asks for the second exercise.
        val open = next(launch(HomeActivity::class.java, shadowOf(context).nextStartedActivity)).putExtra("index", 1)
        // The same intent opens the screen twice; the single session row checked after the loop
        // shows that the workout was created once.
        repeat(2) {
            val list = launch(CurrentWorkoutSessionActivity::class.java, open).findViewById<RecyclerView>(R.id.exercises_list)
            rule.waitFor { list.adapter != null }
            list.measure(1080, 2000)
            list.layout(0, 0, 1080, 2000)
            // Child 0 is the info header, so the exercises start at child 1.
            assertTrue(list.getChildAt(0).findViewById<View>(R.id.info_header) != null)
            // Of the three exercise rows, only the one at index 1 has its action icon selected.
            assertEquals(listOf(false, true, false), (1..3).map {
                DataBindingUtil.getBinding<ExerciseItemBinding>(list.getChildAt(it))!!.actionIcon.isSelected
            })
        }
        val session = rule.server.table("workoutSessions").single()
        // The server's only session and the locally stored current workout share an id.
        assertEquals(session["id"], DataStorageTgWorkoutEngine.newInstance(context).currentWorkout!!.id)
    }
}
