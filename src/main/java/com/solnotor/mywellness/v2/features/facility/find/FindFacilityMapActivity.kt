package com.solnotor.mywellness.v2.features.facility.find

import android.location.Location
import android.view.View
import android.widget.ImageButton
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.a0
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.R
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.common.location.newPosition
import com.solnotor.mywellness.map.MapMarkerManager
import com.solnotor.mywellness.library.android.extensions.common.dpToPx
import com.solnotor.mywellness.library.android.extensions.common.hasItems
import com.solnotor.mywellness.library.android.extensions.common.hide
import com.solnotor.mywellness.library.android.extensions.common.show
import com.solnotor.mywellness.library.android.extensions.common.track
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.shared.android.lifecycle.observeValue
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.features.facility.find.map.CameraMapControls
import com.solnotor.mywellness.v2.features.facility.find.map.MapControls
import com.solnotor.mywellness.v2.features.facility.find.map.OverlayMapControls
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.toPoint
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.v2.utils.views.orFALSE
import com.solnotor.mywellness.v2.utils.views.setOnClickListenerWithSelection
import com.solnotor.mywellness.v2.utils.views.setSwitchSelection
import kotlin.math.max
import kotlinx.coroutines.delay

/**
 * compareValues orders a null name before any non-null name, so facilities without a name sort
 * first.
 */
internal class FacilityComparator: Comparator<Facility> {
    override fun compare(lhs: Facility, rhs: Facility): Int {
        return compareValues(lhs.facilityName, rhs.facilityName)
    }
}

internal class FacilityMarkersUpdater(private val activity: FindFacilityMapActivity, private val facilities: List<Facility>) : (OverlayMapControls) -> Unit {
    override fun invoke(elementManager: OverlayMapControls) {
        val markers = facilities.map { facility ->
            MapMarkerManager.ItemOptions {
                title = facility.facilityName
                snippet = facility.address
                position = facility.toPoint()
                subtitle = facility.logo
                color = activity.getPrimaryColor()
                tag = facility
            }
        }
        // Every marker shares this tag and carries its Facility as its own tag.
        elementManager.selectMarker("marker_tag_facility")
        elementManager.setMarkers(markers, "marker_tag_facility")
    }
}

internal class LastLocationMapper : Function<FindFacilityMapActivity.LocationState?, Location?> {
    override fun apply(input: FindFacilityMapActivity.LocationState?): Location? {
        // A null or invalid state maps to null; a valid state must carry a location, or the !!
        // throws.
        return if (input?.isValid ?: false) input?.location!! else null
    }
}

internal class FacilityNamesSorter : Function<List<Facility>, List<String?>> {
    override fun apply(input: List<Facility>): List<String?> {
        // This yields distinct facility types, not names, in sorted order with a null type first;
        // for example [B, A, B, null] gives [null, A, B].
        return input.map { it.facilityType }.distinct().sortedBy { it }
    }
}

internal class FacilityListFilter : Function<Triple<List<Facility>, String, LocalFacility.ClubType>, List<Facility>> {
    override fun apply(inputs: Triple<List<Facility>, String, LocalFacility.ClubType>): List<Facility> {
        val facilities = inputs.first
        val startWith = inputs.second
        val defaultClubType = inputs.third

        // Filtering by search text
        val filteredFacilities = if (startWith.isEmpty()) {
            facilities
        } else {
            facilities.filter { facility ->
                listOf(facility.facilityName, facility.address, facility.city).any {
                    it?.contains(startWith, ignoreCase = true).orFALSE()
                }
            }
        }

        // Filtering by club type
        val finalResult = filteredFacilities.filter { facility ->
            facility.facilityType == defaultClubType.name
        }

        return finalResult
    }
}

internal class LocationUpdateObserver(private val mediator: a0<Location>, private val source: LiveData<Location>) : Observer<Location?> {
    override fun onChanged(value: Location?) {
        // Null locations are dropped, so the mediator keeps the last non-null location.
        if (value != null) {
            mediator.r(value)
        }
    }
}

internal class MapStyleInitializer(private val mapView: MapWrapperView, private val locationEnabled: Boolean, private val owner: MapReadyObserver) : (MapControls) -> Unit {
    override fun invoke(behavorManager: MapControls) {
        if (locationEnabled) {
            behavorManager.setMyLocationEnabled(true)
            // The location dot is shown, but the built-in location button is turned off.
            behavorManager.setMyLocationButtonEnabled(false)
            behavorManager.requestLocation { location ->
                AnalyticsHelper.getInstance().logEvent("tappedOnLocalization")
                // The camera manager is read when the location arrives; if it has no value yet,
                // the camera does not move.
                mapView.getCameraManagerLiveData().value?.moveCamera(newPosition(location.latitude, location.longitude))
            }
            val activity = owner.activity
            behavorManager.observeLocation(activity, activity.locationLiveDataOf())
        }

        // Padding and style are applied whether or not location is enabled.
        behavorManager.setPadding(0, 0, 0, 0)
        behavorManager.setMapStyle("map_style_light")
    }
}

internal class CameraFollowInitializer(private val mapView: MapWrapperView, private val locationEnabled: Boolean, private val owner: MapReadyObserver) : (CameraMapControls) -> Unit {
    override fun invoke(cameraManager: CameraMapControls) {

        // Setup user drag going on is not following
        cameraManager.onUserDrag({
            // Any user drag clears the follow button's selection.
            owner.activity.findViewById<ImageButton>(R.id.btnFacilityMapFollowView).setSwitchSelection(false)
        })

        // Follow user requesting location if need
        owner.activity.findViewById<ImageButton>(R.id.btnFacilityMapFollowView).setOnClickListenerWithSelection {
            if (locationEnabled) {
                // Zoom is held at 10 or closer: zoom 6 becomes 10, and 14 stays 14.
                owner.activity.loadFacilitiesNearOf(cameraManager, max(cameraManager.zoom, 10f))
            } else {
                owner.activity.requestPermissionOf()
            }
        }

        // Log the followed position
        cameraManager
            .filterLocations(owner.activity.locationLiveDataOf()) { owner.activity.isFollowingOf() }
            .observe(owner.activity, Observer<Location> { location ->
                mapView.track("Follow position: [${location.latitude}, ${location.longitude}]")
            })

        owner.activity.viewTypeOf().observeValue(owner.activity) { type ->
            when (type) {
                "view_type_owned" -> {
                    owner.activity.filteredFacilitiesOf().observeValue(owner.activity) { facilityList ->
                        if (facilityList.hasItems()) {
                            mapView.getCameraManagerLiveData().observeValue(owner.activity) { cameraManager ->
                                if (facilityList.size == 1) {
                                    // A single facility is centred at zoom 10, and several are
                                    // fitted into view with 30 dp padding. Facilities at exactly
                                    // 0,0 are treated as having no position and are left out of
                                    // the fit.
                                    cameraManager.moveCamera(facilityList.first().toPoint(), 10f)
                                } else {
                                    cameraManager.showFacilities(facilityList.filterNot { it.latitude == 0.0 && it.longitude == 0.0 }.map { it.toPoint() }, mapView.dpToPx(30))
                                }
                            }
                        } else {
                            // Show default locations
                            cameraManager.showFacilities(FindFacilityMapActivity.DefaultLocations)
                        }

                        // Hide the placeholder shortly after the map is positioned
                        owner.activity.lifecycleScope.i {
                            // The placeholder is hidden 300 ms later, whether or not any
                            // facilities were found.
                            delay(300L)
                            owner.activity.findViewById<View>(R.id.fakeMapPlaceholderView).hide()
                        }
                    }
                }

                "view_type_nearest" -> {

                    owner.activity.findViewById<MapWrapperView>(R.id.facilityMapView)
                        .getCameraManagerLiveData()
                        .observeValue(owner.activity) { cameraManager ->
                            val locationState = owner.activity.locationStateOf().value
                            // The location is null when no location state has been emitted yet.
                            cameraManager.moveCamera(owner.activity.resolveLocationOf(locationState?.location), 10f)

                            // Show the search button once the camera moves
                            cameraManager.onCameraMove({
                                owner.activity.findViewById<RoundButton>(R.id.btnSearchAreaView).show()
                            })

                            owner.activity.findViewById<RoundButton>(R.id.btnSearchAreaView).setOnClickListener {
                                // Load facilities
                                owner.activity.loadFacilitiesInAreaOf(cameraManager.cameraPosition)

                                // Hide reload button
                                it.hide()
                            }

                            // Hide the placeholder shortly after the map is positioned
                            owner.activity.lifecycleScope.i {
                                delay(300L)
                                owner.activity.findViewById<View>(R.id.fakeMapPlaceholderView).hide()
                            }
                        }
                }
            }
        }
    }

}
