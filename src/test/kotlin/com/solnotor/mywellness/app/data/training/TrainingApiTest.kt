/*
 * Calls TrainingApi against the server that ServerRule provides for each test and checks the
 * decoded bodies. Reads cover catalogue items, the facility, search, programs, workouts and
 * categories. Writes cover performed activities and generated sessions, which are also checked in
 * the server's stored tables. body() casts each response to success, so a failed call shows up as
 * a ClassCastException.
 */
package com.solnotor.mywellness.app.data.training

import android.app.Application
import com.solnotor.mywellness.app.data.training.remote.api.TrainingApi
import com.solnotor.mywellness.core.api.catalog.model.TrainingSessionInput
import com.solnotor.mywellness.core.api.training.model.SearchFilter
import com.solnotor.mywellness.core.api.training.model.WorkoutType
import com.solnotor.mywellness.core.api.workout.model.ActivityProperty
import com.solnotor.mywellness.core.api.workout.model.Intensity
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrainingApiTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * lazy defers building the client until a test body runs, so rule.context is read only once
     * the rule is active.
     */
    private val api by lazy { TrainingApi(rule.context, AppUtils) }

    private fun <T> ApiResponse<T>.body() = (this as ApiSuccessResponse<T>).body

    @Test
    fun catalogueProgramsAndWorkoutsAreRead() {
        assertEquals("Treadmill run", api.fetchPhysicalActivity("pa1").body().name)
        assertEquals("Harbour Club", api.fetchFacilityDetails("u1", "f1").body().name)
        assertEquals(listOf("Rowing"), api.searchPhysicalActivities("f1", "row", 0, 10, emptyList()).body().physicalActivities.map { it.name })
        // A null text and range with a single category filter returns a total of 2 matches for
        // that category.
        assertEquals(2, api.searchPhysicalActivities("f1", null, null, null, listOf(SearchFilter("categoryId", listOf("cardio")))).body().total)
        assertEquals(8, api.fetchTrainingProgram("tp1", "f1").body().weeks)
        assertEquals(listOf("pa1", "pa3"), api.fetchTrainingProgramActivities("tp1", "f1").body().physicalActivities!!.map { it.id })
        assertEquals(listOf("Couch to 5k"), api.fetchTrainingPrograms("f1").body().map { it.name })
        assertEquals(listOf("pa1", "pa2"), api.fetchWorkout("w1", "f1").body().physicalActivities!!.map { it.id })
        assertEquals(listOf("Running"), api.fetchCategories().body().categories.first { it.id == "cardio" }.categories.map { it.name })
    }

    @Test
    fun performedActivityAndGeneratedSessionsAreSaved() {
        val half = listOf(ActivityProperty("Duration", 1800.0))
        // With Duration 1800 and the first flag true, 300.0 calories come back; with the flag
        // false, calories stay null.
        assertEquals(300.0, api.savePerformedActivity("f1", "pa1", true, Date(0), half).body().calories!!, 0.0)
        assertEquals(null, api.savePerformedActivity("f1", "pa1", false, Date(0), half).body().calories)
        // Date(0) is stored as the ISO-8601 UTC string of the epoch.
        assertEquals("1970-01-01T00:00:00Z", rule.server.table("performedActivities").last()["performedOn"])
        assertEquals("Physical activity nope not found", (api.savePerformedActivity("f1", "nope", true, Date(), half) as ApiErrorResponse).message())

        val workout = api.createWorkoutSession("f1", WorkoutType.Free, null, Intensity.Medium, null, 2, 60).body()
        assertEquals(6, workout.physicalActivities.size)
        // Duration 60 is saved as the bucket name Between45and60minutes, not as a number.
        assertEquals("Between45and60minutes", rule.server.table("workoutSessions").single()["duration"])
        val training = api.createTrainingSession("f1", WorkoutType.TrainingSession, null, null, TrainingSessionInput(listOf("mind")), 1, 60).body()
        assertEquals(listOf("pa2"), training.physicalActivities.map { it.id })
    }
}
