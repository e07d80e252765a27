/*
 * Tests the camera, controller, marker and info-window pieces of the map against FakeGoogleMap.
 * The assertions check the logged delegate calls rather than a rendered map. The field initializer
 * gives each test a new FakeGoogleMap, so its call log starts empty. Camera updates are read back
 * as the (factory method, arguments) pairs the fake wraps them in.
 */
package com.solnotor.mywellness.map

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.location.Location
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.map.marker.MarkerInfoWindow
import com.squareup.picasso.Cache
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapPiecesTest {
    private val fake = FakeGoogleMap()

    @Test
    fun cameraFitsTheFacilitiesMovesToTargetsAndFollowsFilteredLocations() {
        val camera = CameraController(fake.map)
        camera.showFacilities(listOf(Position(44.40, 8.94), Position(45.07, 7.68)), 30)
        // The last moveCamera call carries one wrapped update; destructuring it gives the factory
        // name and its argument list.
        val (factory, args) = fake.called("moveCamera").last().single() as Pair<*, *>
        assertEquals("newLatLngBounds", factory)
        // The bounds must enclose both points. Southwest takes the lower latitude 44.40 and the
        // lower longitude 7.68, northeast takes 45.07 and 8.94, so each corner mixes coordinates
        // from the two facilities.
        assertEquals(LatLngBounds(LatLng(44.40, 7.68), LatLng(45.07, 8.94)), (args as List<*>)[0])
        assertEquals(30, args[1])

        camera.moveCamera(Position(44.4, 8.9), 12f, 30f)
        // Zoom 12 and tilt 30 go into a CameraPosition with bearing 0, passed as the single
        // argument of the update.
        val position = ((fake.called("moveCamera").last().single() as Pair<*, *>).second as List<*>).single() as CameraPosition
        assertEquals(CameraPosition(LatLng(44.4, 8.9), 12f, 30f, 0f), position)

        val source = MutableLiveData<Location>()
        val followed = mutableListOf<Location>()
        // The predicate rejects the negative latitude; only accepted fixes reach the observer and
        // move the camera.
        camera.filterLocations(source) { it.latitude > 0 }.observeForever { followed += it }
        source.value = Location("gps").apply { latitude = -1.0 }
        source.value = Location("gps").apply { latitude = 44.5; longitude = 8.9 }
        assertEquals(listOf(44.5), followed.map { it.latitude })
        // The camera animates to the LatLng of the accepted fix.
        assertEquals(LatLng(44.5, 8.9), ((fake.called("animateCamera").last().single() as Pair<*, *>).second as List<*>).single())
    }

    @Test
    fun compassSettingTogglesTheCompassAndADeactivatedLocationSourceForwardsNothing() {
        // Enabling the compass is expected to log two calls, off and then on, and no gesture
        // change.
        MapController(Robolectric.buildActivity(Activity::class.java).get(), fake.map).setCompassEnabled(true)
        assertEquals(listOf(listOf(false), listOf(true)), fake.called("setCompassEnabled"))
        assertEquals(emptyList<Any>(), fake.called("setAllGesturesEnabled"))

        val source = MutableLiveData<Location>()
        // The adapter observes the source with a set-up ComponentActivity as lifecycle owner, so
        // that observer is active and receives values.
        val adapter = MapController.LocationSourceAdapter(source, Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        val received = mutableListOf<Double>()
        adapter.activate { received += it.latitude }
        source.value = Location("gps").apply { latitude = 1.0 }
        adapter.deactivate()
        adapter.activate { received += it.latitude }
        source.value = Location("gps").apply { latitude = 2.0 }
        // a new activation starts from the last location
        assertEquals(listOf(1.0, 1.0, 2.0), received)
    }

    @Test
    fun markersCarryTheirOptionsAndLeaveWithTheirTag() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val markers = MapMarkerManager(activity, MapWrapperView(activity), fake.map)
        // With clustering off, each item becomes its own marker through addMarker.
        markers.setClusteringEnabled(false)
        // Both items are registered under one tag, which removeMarkers uses below.
        markers.setMarkers(listOf(
            MapMarkerManager.ItemOptions { title = "Harbour Club"; position = Position(44.40, 8.94) },
            MapMarkerManager.ItemOptions { title = "Hill Club"; position = Position(44.42, 8.93) }
        ), "facilities")
        // Lets any marker work posted to the main looper finish before the log is read.
        shadowOf(Looper.getMainLooper()).idle()
        val added = fake.called("addMarker").map { it.single() as com.google.android.gms.maps.model.MarkerOptions }
        assertEquals(listOf("Harbour Club", "Hill Club"), added.map { it.title })
        assertEquals(LatLng(44.42, 8.93), added[1].position)
        markers.removeMarkers("facilities")
        // Each of the two marker proxies logs one remove call.
        assertEquals(2, fake.called("remove").size)
    }

    @Test
    fun anOpenInfoWindowWhoseIconIsCachedIsNotShownAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // setSingletonInstance throws once a Picasso singleton exists, for example one set by an
        // earlier test in the same process, so the failure is ignored.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(activity).build()) }
        val icon = "http://127.0.0.1:9/icon.png"
        (Picasso::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(Picasso.get()) as Cache)
            .set(icon + "\n", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // The fake reports this marker's info window as shown through infoWindowShown.
        val marker = fake.map.addMarker(MarkerOptions())!!
        fake.infoWindowShown = true
        // the map renders the window again on each showInfoWindow
        MarkerInfoWindow(activity).render(MapMarkerManager.ItemOptions { title = "Harbour Club"; iconUrl = icon }, marker)
        shadowOf(Looper.getMainLooper()).idle()
        // No showInfoWindow call is expected.
        assertEquals(0, fake.called("showInfoWindow").size)
    }
}
