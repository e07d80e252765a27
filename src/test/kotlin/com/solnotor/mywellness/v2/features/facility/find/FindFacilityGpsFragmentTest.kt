/*
 * Attaches FindFacilityGpsFragment for chain c1 to a host activity, feeds the device a simulated
 * GPS fix, and expects the nearest facility of the chain, Hill Club, to reach the host's listener.
 * The host applies AppTheme before creating itself and records the selected facility. Location
 * permissions are granted up front. The result arrives asynchronously, so the test polls for up to
 * ten seconds while running the main looper.
 */
package com.solnotor.mywellness.v2.features.facility.find

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.android.model.facility.SelectedFacility
import com.solnotor.mywellness.standin.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FindFacilityGpsFragmentTest {
    @get:Rule
    val rule = ServerRule()

    class Host : AppCompatActivity(), FindFacilityGpsFragment.OnFindFacilityGpsListener {
        var selected: SelectedFacility? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the fragment's views inflate with the
            // app's theme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        // A no-op here.
        override fun extractFacilityIdFromSelectedChainOrNull() = Unit
        override fun onFacilitySelected(selectedFacility: SelectedFacility) {
            selected = selectedFacility
        }
    }

    @Test
    fun theChainFacilityNearestToTheDeviceGoesToTheListener() {
        // Both location permissions are granted so the fragment can request the device's location.
        shadowOf(rule.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow attaches the fragment at once, so it is listening before the fix arrives.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FindFacilityGpsFragment.newInstance("c1")).commitNow()
        val locationManager = host.getSystemService(LocationManager::class.java)
        // A GPS fix stamped with the current time.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 44.421
            longitude = 8.931
            time = System.currentTimeMillis()
        })
        // Polls for up to ten seconds. Each pass runs pending main-looper work, then sleeps
        // briefly so work on other threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (host.selected == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The safe call turns a timeout into an assertion failure rather than a null pointer
        // exception.
        assertEquals("Hill Club", host.selected?.name)
    }
}
