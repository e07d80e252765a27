package com.solnotor.mywellness.v2.features.facility.find

import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.android.data.callback.DataCallback
import com.solnotor.mywellness.core.android.model.facility.ClubSummary
import com.solnotor.mywellness.core.android.view.utils.ViewUtils
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.extensions.android.lifecycle.LiveDataMerger
import com.solnotor.mywellness.map.marker.MarkerInfoWindow
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.geo.position.toLocation
import com.solnotor.mywellness.location.LocationRequestConfig
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.v2.features.facility.find.map.elements.ElementManager
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.toFacility
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.toGeoFacilityItem
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.solnotor.mywellness.v2.features.shared.widget.SolnotorToolbarTabItem
import com.solnotor.mywellness.v2.utils.views.distanceToLocation

/**
 * Observes the map state and wires up the map managers once they are available.
 */
internal class MapReadyObserver(internal val activity: FindFacilityMapActivity) : Observer<Boolean> {

    override fun onChanged(enabled: Boolean) {
        val view = activity.findViewById<MapWrapperView>(R.id.mapView)
        // Each manager is set up only once its LiveData delivers it, so the three setups can run
        // in any order.
        LiveDataMerger.observeWith(view.behaviorManagerLiveData, activity, BehaviorManagerSetup(view, enabled, this))
        LiveDataMerger.observeWith(view.cameraManagerLiveData, activity, CameraManagerSetup(view, enabled, this))
        LiveDataMerger.observeWith(view.elementManagerLiveData, activity, ElementManagerSetup(enabled, this))
    }
}

/**
 * Enables the element manager and selects the facility behind a clicked map element.
 */
internal class ElementManagerSetup(
    private val enabled: Boolean,
    private val parent: MapReadyObserver
) : (ElementManager) -> Unit {

    override fun invoke(elementManager: ElementManager) {
        elementManager.setEnabled(true)
        elementManager.elementClicks.observe(parent.activity, Observer<MarkerInfoWindow> {
            val data = it.marker.data
            // Only markers whose data is a Facility select something; clicks on any other marker
            // are ignored.
            val facility = data as? Facility
            if (facility != null) {
                parent.activity.selectFacility(facility)
            }
        })
    }
}

/**
 * Orders items by their text.
 */
internal class TextOrderComparator<T> : Comparator<T> {

    /**
     * Items must be CharSequence, or the cast throws ClassCastException; ordering uses the plain
     * string value.
     */
    override fun compare(a: T, b: T): Int {
        return compareValues((a as CharSequence).toString(), (b as CharSequence).toString())
    }
}

/**
 * Keeps the selected state of the toolbar tab items in sync with the tab layout.
 */
internal class ToolbarTabSelectedListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tabs without a custom view are skipped by the safe calls, but any other custom view type
        // throws on the cast.
        val item = tab?.customView as SolnotorToolbarTabItem?
        item?.setTabSelected(true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val item = tab?.customView as SolnotorToolbarTabItem?
        item?.setTabSelected(false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}

/**
 * Location request intervals used while looking for facilities.
 */
internal object LocationRequestSetup : (LocationRequestConfig) -> Unit {

    override fun invoke(config: LocationRequestConfig) {
        // Updates every 30 s (30000 ms), but accepted as often as every 10 s (10000 ms) when
        // another source already has a fix.
        config.setInterval(30000L)
        config.setFastestInterval(10000L)
    }
}

/**
 * Receives the facilities near the given position and publishes them to the activity.
 */
internal class NearestFacilitiesCallback(
    internal val activity: FindFacilityMapActivity,
    internal val position: Position
) : DataCallback<List<ClubSummary>>() {

    override fun onLoading() {
        val view = activity.findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.show(view)
    }

    override fun onError(data: List<ClubSummary>?, message: String) {
        val view = activity.findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.hide(view)
        // Data that arrives together with an error is shown as a normal result, and no error
        // dialog appears.
        if (data != null) {
            onSuccess(data)
        } else {
            // With no data, the list is cleared and the view type is still set, so the screen
            // shows an empty nearest list behind the retry dialog.
            activity.showGenericError(RetryLoadAction(this))
            activity.facilities.value = emptyList()
            activity.viewType.value = "view_type_nearest"
        }
    }

    override fun onSuccess(data: List<ClubSummary>) {
        val view = activity.findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.hide(view)
        val button = activity.findViewById<RoundButton>(R.id.btnSearchAreaView)
        // A nearest-facilities result replaces any area search, so the search-area button is
        // hidden.
        ViewUtils.hide(button)
        // fillMissing gets the mapped list before it is published to facilities.
        activity.facilities.value = data.map { it.toFacility() }.also { activity.fillMissing(it) }
        activity.viewType.value = "view_type_nearest"
    }
}

/**
 * Loads the facilities near the callback's position again.
 */
internal class RetryLoadAction(private val callback: NearestFacilitiesCallback) : () -> Unit {

    override fun invoke() {
        // Retries with the position of the failed request, not a fresh location.
        callback.activity.loadFacilitiesNear(callback.position)
    }
}

/**
 * Runs the given action when the error dialog is confirmed.
 */
internal class GenericErrorDialogListener(private val onConfirm: (() -> Unit)?) : MwAlertDialog.Listener() {

    override fun onPositiveClick(tag: String?) {
        // With a null action, confirming runs nothing.
        onConfirm?.invoke()
    }

    override fun onNegativeClick() {}
}

/**
 * Orders facilities by their distance from the given position.
 */
internal class FacilityDistanceComparator<T>(private val position: Position) : Comparator<T> {

    /**
     * Both items must be Facility. Distances are worked out again on every comparison, so sorting
     * n items costs about n log n distance calculations.
     */
    override fun compare(a: T, b: T): Int {
        return compareValues(
            distanceToLocation((a as Facility).toGeoFacilityItem(), position.toLocation()),
            distanceToLocation((b as Facility).toGeoFacilityItem(), position.toLocation())
        )
    }
}
