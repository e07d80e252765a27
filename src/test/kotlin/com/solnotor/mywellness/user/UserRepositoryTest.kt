/*
 * Runs UserRepository calls against the server that ServerRule holds, and checks both the returned
 * Resource data and the server's tables afterwards. Every repository call returns LiveData, and
 * the `last` helper reduces it to its final emission. The repository is built lazily on first use,
 * which wipes local user storage and initialises FacilityUtils. As a result, each test reads from
 * the server instead of from a cache left by an earlier test.
 */
package com.solnotor.mywellness.user

import android.app.Application
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepositoryTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Built on first access inside a test, when the rule has already supplied its context.
     * Clearing UserStorage before construction keeps a stored profile from answering instead of
     * the server.
     */
    private val repository by lazy {
        UserStorage(rule.context).clear()
        FacilityUtils.init(rule.context)
        UserRepository(rule.context, UserStorage(rule.context), UserService(rule.context, AppUtils))
    }

    /**
     * Collects emissions under a condition that holds once the status is no longer LOADING, then
     * keeps the last one. That final Resource is the SUCCESS or ERROR result that the assertions
     * read.
     */
    private fun <T> last(data: LiveData<Resource<T>>) = rule.collect(data) { it.status != ResourceStatus.LOADING }.last()

    @Test
    fun profileIsReadAndUpdatedOnTheServer() {
        val profile = last(repository.getUserProfile()).data!!
        assertEquals(listOf("Anna", "Rossi", true), listOf(profile.firstName, profile.lastName, profile.googleFitEnabled))
        profile.lastName = "Bianchi"
        profile.pushNotificationCoaches = true
        // A successful update yields true as its data, and the server row is checked next.
        assertEquals(true, last(repository.updateProfile(profile)).data)
        val saved = rule.server.table("userProperties").single { it["userId"] == "u1" }
        assertEquals("Bianchi", saved["lastName"])
        // The profile's pushNotificationCoaches flag is stored in the properties map under this
        // key, as the string "true" rather than a boolean.
        assertEquals("true", (saved["properties"] as Map<*, *>)["mwc_pushnotification_coaches"])
    }

    @Test
    fun tilesAreOrderedByTheFacilityActions() {
        // With forceRefresh the tiles come from the server, and keepRemoteOrder keeps the order
        // derived from the facility's actions.
        val tiles = last(repository.getFacilityTiles("f1", keepRemoteOrder = true, forceRefresh = true)).data!!
        // No tp_wizard action: the training program tile goes last; suggested classes precede the timetable.
        assertEquals(listOf("Checkin", "SuggestedClasses", "ClassTimetable", "Challenges", "PromotionalPictures", "GetTrainingProgram"), tiles.map { it.key })
        assertEquals(listOf("https://example.com/promo1.png"), tiles.single { it.key == "PromotionalPictures" }.promotionalPictures)
    }

    @Test
    fun outdoorActivityComesWithItsPointsAndZones() {
        val activity = last(repository.getOutdoorActivity("a1")).data!!
        assertEquals(listOf("Morning run", false), listOf(activity.name, activity.isGps))
        // A delta of 0.0 makes this an exact comparison of the last GPS point's distance.
        assertEquals(2800.0, last(repository.getOutdoorGpsPoints("a1")).data!!.last().distance, 0.0)
        assertEquals(listOf(120, 131, 142, 150, 163, 171, 158), last(repository.getOutdoorHrPoints("a1")).data!!.map { it.value })
        assertEquals(5, last(repository.getHrZones("a1")).data!!.size)
    }

    @Test
    fun joiningAndLeavingChangeTheUsersFacilities() {
        // The user starts with f1 and f2, so a successful join appends f3 to the end of the list.
        assertEquals(true, last(repository.joinFacility("f3", mapOf("marketing" to false))).data)
        assertEquals(listOf("f1", "f2", "f3"), rule.server.table("users").single()["facilityIds"])
        assertEquals(true, last(repository.leaveFacility("f1", false)).data)
        assertEquals(listOf("f2", "f3"), rule.server.table("users").single()["facilityIds"])
        // An unknown facility id ends in ERROR, and the message names the missing id.
        val missing = last(repository.joinFacility("nowhere", emptyMap()))
        assertEquals(ResourceStatus.ERROR to "Facility nowhere not found", missing.status to missing.message)
    }

    @Test
    fun eachFacilityHasItsOwnLeaderboard() {
        // Leaderboards are per facility: the user ranks 2 in f1, while f2 reports -1.
        assertEquals(2, last(repository.getLeaderboard2("f1", false)).data!!.position)
        assertEquals(-1, last(repository.getLeaderboard2("f2", false)).data!!.position)
    }
}
