/*
 * Shows one saved outdoor workout, chosen by an id passed in the launching intent. onCreate reads
 * the id and picks a map: the framework map view when hasFrameworkApiServices is true, otherwise
 * an osmdroid MapView added to map_container. It then loads the user profile to get the
 * measurement system, fetchResult loads the workout, and showResult fills the header, the property
 * rows and the chart spinner. showResult also starts the GPS point load, which feeds drawRoute,
 * and the HR point load, which can add a spinner entry. A missing id or a failed load closes the
 * screen, and lifecycle events are passed on to mapFrameworkView.
 */
package com.solnotor.mywellness.results.features.activity.outdoor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.common.hasFrameworkApiServices
import com.solnotor.mywellness.common.map.element.ElementOptions
import com.solnotor.mywellness.common.ui.base.BaseToolbarActivity
import com.solnotor.mywellness.lib.core.data.observer.DataCallback
import com.solnotor.mywellness.lib.core.model.types.MeasurementSystemType
import com.solnotor.mywellness.lib.core.model.types.PhysicalPropertyTypes
import com.solnotor.mywellness.lib.core.utils.extensions.ColorUtils
import com.solnotor.mywellness.lib.core.utils.extensions.LogUtils
import com.solnotor.mywellness.lib.core.utils.extensions.ViewUtils
import com.solnotor.mywellness.results.features.activity.shared.widget.PhysicalPropertyItemView
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.sdk.android.core.utils.TextFormatter
import com.solnotor.mywellness.data.resource.util.observeNotNull
import com.solnotor.mywellness.app.user.viewmodel.UserViewModel
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
import com.solnotor.mywellness.v2.data.user.local.entity.outdoor.GpsPoint
import com.solnotor.mywellness.v2.data.user.local.entity.outdoor.HrPoint
import com.solnotor.mywellness.v2.data.user.local.entity.outdoor.OutdoorActivity
import com.solnotor.mywellness.v2.features.shared.AppBarController
import com.solnotor.mywellness.v2.features.user.activity.share.ShareActivityFragment
import com.solnotor.mywellness.v2.utils.views.getMenuItems
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import kotlinx.android.synthetic.main.activity_outdoor_result.*
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline

class OutdoorResultActivity : BaseToolbarActivity() {

    private val viewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }
    /**
     * Set only in showResult and null until then; the share action falls back to onNoData and
     * showChart does nothing while it is null.
     */
    private var result: OutdoorActivity? = null
    /**
     * Created only on the osmdroid path; on the framework path it stays null and drawRoute uses
     * mapFrameworkView instead.
     */
    private var mapView: MapView? = null

    /**
     * Filled by the GPS point callback; drawRoute reads it and returns early while it is empty.
     */
    private val pathPoints = mutableListOf<GpsPoint>()
    /**
     * Set in onCreate before any data arrives, so it is ready when the HR callback adds it as a
     * spinner entry.
     */
    private var hrLabel: String = ""
    /**
     * Built in onCreate and registered as the app bar offset listener; onCreateOptionsMenu later
     * hands it the menu items.
     */
    private var appBarController: AppBarController? = null

    private fun refreshResult() {
        result?.let {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.solnotor.mywellness.results.R.layout.activity_outdoor_result)
        setupToolbar(toolbar, true, true, true)
        // Both titles start empty, and showResult later sets the action bar title to the workout
        // name.
        supportActionBar?.title = ""
        collapsing_toolbar.title = ""
        appBarController = AppBarController(
                this, getPrimaryColor(this),
                toolbar = toolbar
        )
        appbar.addOnOffsetChangedListener(appBarController)

        // Called on both map paths, so the lifecycle forwards at the end of the class always
        // follow a create call.
        mapFrameworkView.onMapCreate(savedInstanceState)

        // When the id extra is absent, the elvis branch finishes the screen without loading
        // anything.
        intent.getStringExtra(EXTRA_ID)?.let { id ->
            delete.setOnClickListener { refreshResult() }
            hrLabel = TextFormatter.formatPhysicalPropertyName(this, PhysicalPropertyTypes.Hr)
            if (hasFrameworkApiServices(this)) {
                ViewUtils.show(mapFrameworkView)
            } else {
                // Multitouch and the zoom buttons are turned off, so the user cannot zoom;
                // drawRoute sets the zoom level by fitting the route.
                mapView = MapView(this).apply {
                    setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
                    setMultiTouchControls(false)
                    zoomController.setZoomInEnabled(false)
                    zoomController.setZoomOutEnabled(false)
                    zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
                    map_container.addView(this)
                }

                val myPermissions =
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val deniedPermissions = ColorUtils.getDeniedPermissions(this@OutdoorResultActivity, myPermissions)

                // Permissions are requested only when at least one of the two storage permissions
                // is reported denied.
                if (deniedPermissions.isNotEmpty())
                    ActivityCompat.requestPermissions(this@OutdoorResultActivity, myPermissions, 563)
            }

            // The profile is loaded first because its measurement system is needed to format the
            // property rows; a loading state hides the content and an error finishes the screen.
            viewModel.getUser(this).observe(this, object : DataCallback<UserProfile>() {
                override fun onLoading() {
                    ViewUtils.hide(container)
                    ViewUtils.show(loading_view)
                }

                override fun onError(data: UserProfile?, message: String) {
                    finish(false)
                }

                override fun onSuccess(data: UserProfile) {
                    fetchResult(id, data.measurementSystem)
                }
            })
        } ?: finish(false)
    }

    /**
     * Uses the same loading and error handling as the profile load, then passes the measurement
     * system on to showResult.
     */
    private fun fetchResult(id: String, measure: MeasurementSystemType) {
        viewModel.getOutdoorActivity(this, id).observe(this, object : DataCallback<OutdoorActivity>() {
            override fun onLoading() {
                ViewUtils.hide(container)
                ViewUtils.show(loading_view)
            }

            override fun onError(data: OutdoorActivity?, message: String) {
                finish(false)
            }

            override fun onSuccess(data: OutdoorActivity) {
                showResult(data, measure)
            }
        })
    }

    /**
     * Swaps the loading view for the content, stores the workout in result and fills the screen
     * from it.
     */
    private fun showResult(outdoorActivity: OutdoorActivity, measure: MeasurementSystemType) {
        ViewUtils.show(container)
        ViewUtils.hide(loading_view)

        result = outdoorActivity
        supportActionBar?.title = outdoorActivity.name
        // Fills the date_at format string with the formatted date and the formatted time of the
        // same timestamp.
        date.text = String.format(getString(R.string.date_at), DateFormatter.formatDate(this, outdoorActivity.date), DateFormatter.formatTime(outdoorActivity.date.time))
        for (property in outdoorActivity.properties) {
            val pItemView = PhysicalPropertyItemView(this)
            pItemView.bind(property, measure)
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so each row fills the width
            // and wraps its height.
            details.addView(pItemView, -1, -2)
        }

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The spinner starts with one entry: the speed label for GPS workouts, or the laps label
        // for all others.
        adapter.add(if (outdoorActivity.isGps) getString(R.string.available_selection_speed) else getString(R.string.available_selection_laps))

        spinner_chart_selection.adapter = adapter
        // Spinner reports its initial selection once laid out, so the first chart shows without
        // user input; later picks replace it.
        spinner_chart_selection.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showChart(spinner_chart_selection.adapter.getItem(position).toString())
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        viewModel.getGpsPoints(this, outdoorActivity.id).observe(this, object : DataCallback<List<GpsPoint>>() {
            override fun onSuccess(data: List<GpsPoint>) {
                // Points are appended, not replaced, before the route is drawn from the whole
                // list.
                pathPoints.addAll(data)
                drawRoute()
            }
        })
        viewModel.getHrPoints(this, outdoorActivity.id).observe(this, object : DataCallback<List<HrPoint>>() {
            override fun onSuccess(data: List<HrPoint>) {
                // The HR label is added only when at least one HR point exists; an empty list
                // leaves the spinner unchanged.
                if (data.isNotEmpty())
                    (spinner_chart_selection.adapter as? ArrayAdapter<String>)?.add(hrLabel)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        // The controller gets the inflated items before update runs, so update can work on them.
        appBarController?.setMenuItems(getMenuItems(menu))
        appBarController?.update()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                // Move and Calories are truncated with toInt (a Calories value of 312.7 is sent as
                // 312); Duration stays a Double, and any missing property is sent as 0.
                result?.let { result ->
                    ShareActivityFragment.newInstance(result.id, "", result.name,
                            result.properties.firstOrNull { it.type == PhysicalPropertyTypes.Move }?.value?.toInt() ?: 0,
                            result.properties.firstOrNull { it.type == PhysicalPropertyTypes.Calories }?.value?.toInt() ?: 0,
                            result.properties.firstOrNull { it.type == PhysicalPropertyTypes.Duration }?.value ?: 0.0)
                            .show(supportFragmentManager, "ShareActivityFragment")
                } ?: onNoData()

                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Picks a chart by comparing the entry text with the speed and laps strings; any other text,
     * which in practice is hrLabel, selects the HR chart.
     */
    private fun showChart(selection: String) {
        result?.let { result ->
            val fragment = when (selection) {
                getString(R.string.available_selection_speed) -> SpeedChartFragment.newInstance(result.id)
                getString(R.string.available_selection_laps) -> LapChartFragment.newInstance(result.id)
                else -> HrChartOutdoorFragment.newInstance(result.id)
            }
            replaceFragment(fragment, com.solnotor.mywellness.results.R.id.chart_container)
        }
    }

    /**
     * Draws the stored path on whichever map onCreate set up; with no points it does nothing.
     */
    private fun drawRoute() {
        if (pathPoints.isEmpty())
            return

        if (hasFrameworkApiServices(this)) {
            val list = pathPoints.map { Position(it.latitude, it.longitude) }
            mapFrameworkView.apply {
                // Each time an element manager is delivered, markers are cleared and one polyline
                // in the primary colour is added.
                elementManagerLiveData.observeNotNull(this@OutdoorResultActivity) {
                    it.clearMarkers()
                    it.addPolyline(ElementOptions.PolylineOptions {
                        points.addAll(list)
                        width = resources.getDimension(R.dimen.element_spacing_4dp)
                        color = getPrimaryColor(this@OutdoorResultActivity)
                    })
                }

                cameraManagerLiveData.observeNotNull(this@OutdoorResultActivity) {
                    // The camera is fitted to the same position list, with 32dp of padding.
                    it.showFacilities(list, ViewUtils.getDimensionPx(this@apply, R.dimen.element_spacing_32dp), 1000)
                }

            }
        } else
            mapView?.run {
                // Clearing overlays first keeps a redraw from stacking a second polyline on the
                // first.
                overlays.clear()
                val line = Polyline()

                line.outlinePaint.run {
                    color = getPrimaryColor(this@OutdoorResultActivity)
                }
                // Unlike the framework path, these points also carry altitude.
                line.setPoints(pathPoints.map { GeoPoint(it.latitude, it.longitude, it.altitude) })
                overlays.add(line)
                // Fits the view to the bounding box of the line's points with a 100 pixel border,
                // then invalidate redraws the map.
                this.zoomToBoundingBox(BoundingBox.fromGeoPoints(line.actualPoints), true, 100)
                invalidate()
            } ?: LogUtils.error(this, "No maps for show points")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When an activity started with request code 124 returns RESULT_OK, this screen closes as
        // well.
        if (requestCode == 124 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object factory {
        private const val EXTRA_ID = "id"
        /**
         * Stores the id under EXTRA_ID, the key onCreate reads; without this extra the screen
         * finishes at once.
         */
        fun createIntent(context: Context, id: String): Intent =
                Intent(context, OutdoorResultActivity::class.java).putExtra(EXTRA_ID, id)
    }

    /**
     * This and each lifecycle override below call the base class first, then forward the same
     * event to mapFrameworkView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapFrameworkView.onMapDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapFrameworkView.onMapLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapFrameworkView.onMapPause()
    }

    override fun onResume() {
        super.onResume()
        mapFrameworkView.onMapResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map state is written into the same bundle that onCreate later passes to onMapCreate.
        mapFrameworkView.onMapSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapFrameworkView.onMapStart()
    }

    override fun onStop() {
        super.onStop()
        mapFrameworkView.onMapStop()
    }
}
