/*
 * Exercises the LiveData location streams of LocationHelper under Robolectric. One test feeds a
 * fix through the callback the helper keeps for a stream, reached by reflection, and waits in real
 * time for results that come from another thread. The other test sends fixes through the shadow
 * LocationManager and advances the main looper clock so a request expires. Observers are attached
 * with observeForever, so streams stay active without a lifecycle owner.
 */
package com.solnotor.mywellness.location

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationHelperTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own helper and
     * streams.
     */
    private val helper = LocationHelper(RuntimeEnvironment.getApplication())

    // The fused client's answers come through the callback the helper registered for the stream.
    private fun deliver(location: Location) {
        // Reads the private listeners list and takes its last entry, which is the one for the most
        // recently created stream as long as entries are appended in creation order.
        val bundles = LocationHelper::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(helper) as List<*>
        val bundle = bundles.last()!!
        // Invokes the entry's getCallback accessor reflectively, then passes a one-fix
        // LocationResult to the callback as the fused client would.
        val callback = bundle.javaClass.getDeclaredMethod("getCallback").apply { isAccessible = true }.invoke(bundle) as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(location)))
    }

    // The timeout runs on the IO dispatcher and is handed to the main looper.
    private fun waitAndIdle(ms: Long, until: () -> Boolean = { false }) {
        // Polls every 20 ms until the condition holds or the time runs out, idling the main looper
        // each round. Without a condition it always waits the full time.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end && !until()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun withAFastestIntervalNoFixGivesNullButAFixStays() {
        val seen = mutableListOf<Location?>()
        helper.createLocationUpdateLiveData(LocationRequestConfig { fastestInterval = 100 }).observeForever { seen.add(it) }
        // Waits up to 5 s for the first emission; with no fix available the stream is expected to
        // emit a single null.
        waitAndIdle(5000) { seen.isNotEmpty() }
        assertEquals(listOf<Location?>(null), seen)

        val fix = Location("gps").apply { latitude = 45.0; longitude = 9.0 }
        // Created after the first stream, so its callback is the last listener and deliver targets
        // it.
        val later = helper.createLocationUpdateLiveData(LocationRequestConfig { fastestInterval = 100 }, "second")
        val laterSeen = mutableListOf<Location?>()
        later.observeForever { laterSeen.add(it) }
        deliver(fix)
        // Leaves 400 ms for a pending timeout to run; the stream must still hold exactly the fix
        // afterwards.
        waitAndIdle(400)
        assertEquals(listOf<Location?>(fix), laterSeen)
        // The stream must hold the very Location instance that was delivered.
        assertSame(fix, later.value)
    }

    @Test
    fun removingTheReturnedStreamStopsItsUpdatesAndAnExpiredRequestGetsNoMore() {
        val app = RuntimeEnvironment.getApplication()
        // Fine location permission is granted so location requests are allowed and the shadow
        // manager's simulated fixes can be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // An interval of 0 asks for every fix. This stream is removed later, while the second one
        // expires after 1000 ms.
        val removed = helper.createLocationUpdateLiveData(LocationRequestConfig { interval = 0; fastestInterval = 60_000 })
        val expiring = helper.createLocationUpdateLiveData(LocationRequestConfig { interval = 0; expirationDuration = 1000 })
        // One latitude log per stream, in the same order as the streams.
        val seen = listOf(removed, expiring).map { stream -> mutableListOf<Double?>().also { list -> stream.observeForever { list.add(it?.latitude) } } }
        manager.simulateLocation(Location("gps").apply { latitude = 1.0 })
        shadowOf(Looper.getMainLooper()).idle()

        helper.removeUpdates(removed)
        // Advances the main looper clock by 2 s, past the 1000 ms expiration of the second
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        manager.simulateLocation(Location("gps").apply { latitude = 2.0 })
        shadowOf(Looper.getMainLooper()).idle()
        // Both streams saw only the first fix: one because it was removed, the other because its
        // request expired.
        assertEquals(listOf(listOf<Double?>(1.0), listOf<Double?>(1.0)), seen)
    }
}
