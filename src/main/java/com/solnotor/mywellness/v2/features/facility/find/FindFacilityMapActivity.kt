/*
 * Lets the user find and choose a facility, shown either as a sorted list or as map markers.
 * Facilities come from one of three sources: the chain's club list, the user's own facilities, or
 * a search around a location. Each source publishes its results to `facilities` and sets
 * `viewType`. When location permission is granted, location updates feed `locationState`. The
 * location and the facilities, filtered by search text and the selected tab, combine to rebuild
 * the list items and the markers. The map setup classes run through `MapReadyObserver` once the
 * map view exposes each manager. Picking a facility checks chain or facility membership, then
 * either switches the facility and opens home, or starts the join or privacy flow.
 */
package com.solnotor.mywellness.v2.features.facility.find

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.solnotor.mywellness.R
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.common.decoration.DividerItemDecoration
import com.solnotor.mywellness.location.LocationHelper
import com.solnotor.mywellness.location.LocationRequestConfig
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.common.position.newPosition
import com.solnotor.mywellness.common.position.toPosition
import com.solnotor.mywellness.core.base.data.callback.DataCallback
import com.solnotor.mywellness.core.base.model.facility.ClubSummary
import com.solnotor.mywellness.core.base.utils.android.AnalyticsTracker
import com.solnotor.mywellness.core.base.utils.android.ColorUtils
import com.solnotor.mywellness.core.base.utils.android.consumeGone
import com.solnotor.mywellness.core.base.utils.android.consumeVisible
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.presentation.common.livedata.observeResource
import com.solnotor.mywellness.presentation.common.livedata.observeValue
import com.solnotor.mywellness.presentation.common.livedata.pairWith
import com.solnotor.mywellness.presentation.common.livedata.tripleWith
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel
import com.solnotor.mywellness.presentation.features.facility.clubtype.mapping.getClubTypeFromTitle
import com.solnotor.mywellness.presentation.features.facility.clubtype.mapping.getClubTypeTitle
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility.ClubType
import com.solnotor.mywellness.v2.features.facility.find.adapter.FindFacilityMapItem
import com.solnotor.mywellness.v2.features.facility.find.map.CameraMapControls
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.toFacility
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.toGeoFacilityItem
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityActivity
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityPrivacyActivity
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.shared.autoCleared
import com.solnotor.mywellness.v2.features.shared.widget.SolnotorToolbarTabItem
import com.solnotor.mywellness.v2.utils.views.attachCleanButton
import com.solnotor.mywellness.v2.utils.views.findMenuItemById
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.v2.utils.views.getTabSelectedLiveData
import com.solnotor.mywellness.v2.utils.views.getTextChangeLiveData
import com.solnotor.mywellness.v2.utils.views.setSwitchSelection
import kotlinx.android.synthetic.main.activity_find_facility_map.*
import android.view.View
import android.widget.ImageButton
import androidx.arch.core.util.Function
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.map.MapMarkerManager
import com.solnotor.mywellness.library.android.extensions.common.dpToPx
import com.solnotor.mywellness.library.android.extensions.common.hasItems
import com.solnotor.mywellness.library.android.extensions.common.hide
import com.solnotor.mywellness.library.android.extensions.common.show
import com.solnotor.mywellness.library.android.extensions.common.track
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.features.facility.find.map.MapControls
import com.solnotor.mywellness.v2.features.facility.find.map.OverlayMapControls
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.toPoint
import com.solnotor.mywellness.v2.utils.views.booleanOrDefault
import com.solnotor.mywellness.v2.utils.views.setOnClickListenerWithSelection
import kotlin.math.max
import kotlinx.coroutines.delay
import com.solnotor.mywellness.core.android.view.utils.ViewUtils
import com.solnotor.mywellness.extensions.android.lifecycle.LiveDataMerger
import com.solnotor.mywellness.map.marker.MarkerInfoWindow
import com.solnotor.mywellness.geo.position.toLocation
import com.solnotor.mywellness.v2.features.facility.find.map.elements.ElementManager
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.solnotor.mywellness.v2.utils.views.distanceToLocation

class FindFacilityMapActivity : com.solnotor.mywellness.base.BaseActivity() {

    /**
     * Both view models are created on first access through `ViewModelProvider`, so they are scoped
     * to this activity and kept across configuration changes.
     */
    private val findViewModel by lazy { ViewModelProvider(this).get(FindFacilityViewModel::class.java) }
    private val facilityViewModel by lazy { ViewModelProvider(this).get(FacilityViewModel::class.java) }

    /**
     * Holds "view_type_owned" or "view_type_nearest". `CameraManagerSetup` reads it to decide how
     * the camera is positioned after facilities are published.
     */
    internal var viewType: MutableLiveData<String> = MutableLiveData()
    /**
     * Starts empty so the tab and filter chains always have a list to map. It is written by the
     * chain path of `loadFacilities`, by `loadAllFacilities` and by `NearestFacilitiesCallback`.
     */
    internal val facilities: MutableLiveData<List<Facility>> = MutableLiveData(emptyList())

    private lateinit var locationHelper: LocationHelper

    /**
     * Read from the launch intent and false when the extra is missing. When true, a selected
     * facility goes straight to the join flow, and a single own facility is joined instead of
     * opened.
     */
    private var isPostLogin = false

    /**
     * Stays null until `onCreateOptionsMenu` runs, so the mode switches called before that leave
     * the menu items as inflated.
     */
    private var optionsMenu: Menu? = null

    /**
     * May be null, so `updateFacilityItems` only fills it when it is present.
     */
    private var fastItemAdapter: FastItemAdapter<FindFacilityMapItem>? by autoCleared()


    /**
     * True only while coarse location is granted. It is written in `onCreate` and after each
     * permission result, and it drives location updates, camera animation and map setup.
     */
    private var locationPermission = MutableLiveData<Boolean>()

    /**
     * Starts from a state that carries an error and no location, so `isValid` is false until a
     * real fix arrives.
     */
    internal var locationState = MutableLiveData<LocationState>(createInitialLocationState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_facility_map)

        isPostLogin = intent.getBooleanExtra("extra_is_post_login", false)
        // Set before any observer is registered, so every observer below receives the current
        // permission as its first value.
        locationPermission.value = hasLocationPermission()
        locationHelper = LocationHelper(this)
        // Each permission change first drops any update request under the shared tag. At most one
        // request under that tag is then active, and a revoked permission stops the updates.
        locationPermissionLiveData().observe(this, object : Observer<Boolean> {
            override fun onChanged(isGranted: Boolean) {
                if (isGranted) {
                    locationHelper.removeUpdatesByTag("location_request_tag")
                    val locationLiveData = locationHelper
                        .createLocationUpdateLiveData(LocationRequestConfig(LocationRequestSetup), "location_request_tag")
                    locationLiveData.observe(this@FindFacilityMapActivity, object : Observer<Location?> {
                        override fun onChanged(location: Location?) {
                            // The state always holds a value from construction, so in practice
                            // only non-null fixes replace it. A null update keeps the last known
                            // location.
                            if (locationState.value == null || location != null) {
                                // The new state has no error, so it is valid whenever the location
                                // is non-null.
                                locationState.value = LocationState(location = location)
                            }
                        }
                    })
                } else {
                    locationHelper.removeUpdatesByTag("location_request_tag")
                }
            }
        })

        initToolbar(toolbar, true, true, false)
        actionBar?.elevation = 0.0f

        // The map view needs its create call with the saved state. The remaining lifecycle calls
        // are forwarded from the overrides further down.
        facilityMapView.onMapCreate(savedInstanceState)

        setupTabs()
        setupRecyclerView()
        observeLocation()
        // Map style, follow button, search-this-area button and marker clicks, set up once the map is ready.
        locationPermissionLiveData().observe(this, MapReadyObserver(this))
        setupSearchView()

        // Only a fresh launch is forced into list mode.
        if (savedInstanceState == null) {
            showListMode()
        }

        // Loading starts before the permission request, so the facility lists never wait for the
        // permission answer.
        loadFacilities()
        requestLocationPermission()
    }

    /**
     * Falls back to `defaultLocation` both when no fix exists and when the fix cannot be converted
     * to a `Position`.
     */
    internal fun resolveLocation(location: Location?): Position {
        return if (location != null) {
            location.toPosition() ?: defaultLocation
        } else {
            defaultLocation
        }
    }

    /**
     * In post-login mode the membership checks are skipped. Otherwise a facility in a chain is
     * selected directly when the user belongs to the chain, and everything else goes through the
     * per-facility membership check.
     */
    internal fun selectFacilityFromLocator(facility: Facility) {
        AnalyticsHelper.getInstance().logEvent("selectClubFromLocator")

        if (isPostLogin) {
            // A missing id is passed as an empty string. `resultOk` true gives the join screen a
            // close icon.
            startJoinFacility(facility.facilityId ?: "", true, false)
        } else {
            val chainId = facility.chainId
            if (chainId.isNullOrBlank()) {
                checkMembershipAndSelect(facility)
            } else {
                // The loading view is hidden on error, but not here on success, because the
                // follow-up calls manage it.
                findViewModel.checkChainMembership(this, chainId, facility.facilityId ?: "")
                    .observe(this, object : DataCallback<Boolean>() {
                            override fun onLoading() {
                                pageLoading.consumeVisible()
                            }

                            override fun onError(data: Boolean?, message: String) {
                                pageLoading.consumeGone()
                                showGenericError(null)
                            }

                            override fun onSuccess(data: Boolean) {
                                handleResult(data)
                            }

                            fun handleResult(data: Boolean) {
                                if (data) {
                                    changeSelectedFacility(facility)
                                } else {
                                    checkMembershipAndSelect(facility)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Converts the facility to a geo item before handing it to the view model.
     */
    private fun openFacility(facility: Facility) {
        findViewModel.openFacility(this, facility.toGeoFacilityItem())
    }

    internal fun requestLocationPermission() {
        // Request code 1 is the one matched in `onRequestPermissionsResult`.
        ActivityCompat.requestPermissions(this, AnalyticsTracker.getLocationPermissions(), 1)
    }

    /**
     * Searches by the position's latitude and longitude. The results are handled by
     * `NearestFacilitiesCallback`, which keeps the position so a retry searches the same spot.
     */
    internal fun loadFacilitiesNear(location: Position) {
        val facilitiesForLocation = facilityViewModel
            .searchFacilities(this, location.latitude, location.longitude)
        facilitiesForLocation.observeResource(this, NearestFacilitiesCallback(this, location))
    }

    @JvmName("installFastItemAdapter")
    private fun setFastItemAdapter(adapter: FastItemAdapter<FindFacilityMapItem>) {
        fastItemAdapter =
            adapter
    }

    /**
     * The listener invokes `onRetry` when one is given. With null the dialog only informs the
     * user.
     */
    internal fun showGenericError(onRetry: (() -> Unit)? = null) {
        val params = MwAlertDialog.Params()
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.common_generic_error))
            .setPositiveButton(getString(R.string.common_retry))
            .setIcon(R.drawable.ic_cloud)
        val dialog = MwAlertDialog
            .newInstance(params)
            .setListener { onRetry?.invoke() }
        dialog.show(supportFragmentManager, "DIALOG_GENERIC_ERROR")
    }

    /**
     * List and map modes are exclusive: the menu shows only the action that switches to the other
     * mode.
     */
    private fun showListMode() {
        optionsMenu?.findMenuItemById(R.id.actionMap)?.isVisible = true
        optionsMenu?.findMenuItemById(R.id.actionList)?.isVisible = false
        facilityMapContainerView.consumeGone()
        facilityRecyclerView.consumeVisible()
    }

    private fun showMapMode() {
        optionsMenu?.findMenuItemById(R.id.actionMap)?.isVisible = false
        optionsMenu?.findMenuItemById(R.id.actionList)?.isVisible = true
        facilityMapContainerView.consumeVisible()
        facilityRecyclerView.consumeGone()
    }

    /**
     * A chain app first asks for the chain's info. A real chain lists its clubs, while a single
     * facility goes to the join flow. Other apps load the user's own facilities. In both cases the
     * combined location and filter observer below is registered once.
     */
    private fun loadFacilities() {
        if (ColorUtils.isChainApp(this)) {
            pageLoading.consumeVisible()
            findViewModel
                .getFacilityInfo(this, getString(R.string.chain_id))
                .observe(this, object : DataCallback<FacilityInfo>() {
                    override fun onSuccess(data: FacilityInfo) {
                        // When the info is not a chain, its facility id is passed to the join flow
                        // with no close icon and without post-login.
                        if (data.isChain()) {
                            findViewModel.getChainFacilityList(this@FindFacilityMapActivity, getString(R.string.chain_id))
                                .observe(this@FindFacilityMapActivity, object : DataCallback<List<ClubSummary>>() {
                                    override fun onSuccess(data: List<ClubSummary>) {
                                        pageLoading.consumeGone()
                                        // Chain clubs are mapped to `Facility`. Unlike the nearby
                                        // path, missing club types are not filled in here.
                                        val list = data.map { it.toFacility() }
                                        facilities.value = list
                                        viewType.value = "view_type_owned"
                                    }
                                })
                        } else {
                            startJoinFacility(data.facilityId, false, false)
                        }
                    }
                })
        } else {
            loadAllFacilities()
        }

        // Whenever the location state or the filtered list changes, the markers and the list items
        // are rebuilt from the current pair.
        locationState
            .pairWith(filteredFacilitiesLiveData())
            .observe(this, Observer { pair ->
                val first = pair.first
                val second = pair.second
                // Both sides are asserted non-null. `locationState` is initialised with a state,
                // and the filter maps null inputs to empty values.
                val location: Location? = first!!.location
                addMapMarkers(second!!)


                updateFacilityItems(second, location?.toPosition())
            })
    }

    /**
     * With a known position items are ordered nearest first, otherwise by name. The adapter is
     * cleared and refilled, and each item's clicks route to selection or to the facility page.
     */
    private fun updateFacilityItems(list: List<Facility>, position: Position?) {
        var sorted: List<Facility>
        if (position != null) {
            val comparator = FacilityDistanceComparator<Facility>(position)
            sorted = list.sortedWith(comparator)
        } else {
            sorted = list.sortedWith(FacilityComparator())
        }
        fastItemAdapter?.let { adapter ->
            adapter.clear()
            adapter.set(FindFacilityMapItem.createAll(
                sorted, position, object : FindFacilityMapItem.MapItemListener {
                    override fun onItemClicked(item: Facility) {
                        selectFacilityFromLocator(item)
                    }

                    override fun onInfoClicked(item: Facility) {
                        openFacility(item)
                    }
                }))
        }
    }

    /**
     * The markers are placed once the map exposes its element manager.
     */
    private fun addMapMarkers(list: List<Facility>) {
        facilityMapView.elementManagerLiveData
            .observeValue(this, FacilityMarkersUpdater(this, list))
    }

    /**
     * Shows the placeholder that the camera setup later hides. The follow button appears once the
     * first known location arrives. While permission is granted, the camera moves to the user as
     * soon as a camera manager exists.
     */
    private fun observeLocation() {
        fakeMapPlaceholderView.consumeVisible()
        val locationLiveData = locationLiveData()
        val followLocationLiveData = MediatorLiveData<Location?>()
        // Forwards the first known location, then stops listening to the source.
        followLocationLiveData.addSource(locationLiveData) { location ->
            if (location != null) {
                followLocationLiveData.value = location
                followLocationLiveData.removeSource(locationLiveData)
            }
        }
        followLocationLiveData.observeValue(this) { btnFacilityMapFollowView.consumeVisible() }
        locationPermissionLiveData().observe(this, Observer { isGranted ->
            if (isGranted) {
                facilityMapView.cameraManagerLiveData.observeValue(this) { cameraManager ->
                    animateToUserLocation(cameraManager)
                }
            }
        })
    }
    /**
     * Returns without moving when no location is known. Defaults are zoom 10 and 500 ms. The
     * follow button passes the larger of the current zoom and 10.
     */
    internal fun animateToUserLocation(
        cameraManager: CameraMapControls,
        initialZoomLevel: Float? = 10.0f,
        duration: Int? = 500
    ) {
        // Ottieni la posizione utente dallo stato.
        val location = locationState.value?.location ?: return

        // Se c'e' un cambio di zoom richiesto, lo applichiamo.
        if (initialZoomLevel != null) {
            cameraManager.moveCamera(
                location.toPosition(),
                initialZoomLevel,
                durationMillis = duration)
        } else {
            // Se non c'e' nessun cambio di zoom, applichiamo un movimento di camera normale.
            cameraManager.moveCamera(
                location.toPosition(),
                durationMillis = duration)
        }

        // Solo se non stiamo già seguendo la posizione utente seguiamo con la camera.
        if (!isFollowingLocation()) {
            // Selecting the follow button turns on following, which is what `isFollowingLocation`
            // reads.
            btnFacilityMapFollowView.setSwitchSelection(true)
        }
    }

    /**
     * Switches the user's selected facility, then runs the view model's change handler. Home opens
     * only once the handler emits a non-null result.
     */
    private fun changeSelectedFacility(facility: Facility) {
        findViewModel
            .changeFacility(this, facility.facilityId ?: "")
            .observe(this, object : DataCallback<FacilityChangeResult>() {
                override fun onLoading() {
                    pageLoading.consumeVisible()
                }

                override fun onSuccess(data: FacilityChangeResult) {
                    findViewModel.getFacilityChangeHandler(this@FindFacilityMapActivity)
                        .onSuccessChangeFacility(this@FindFacilityMapActivity, data)
                        .observe(this@FindFacilityMapActivity, object : Observer<FacilityChangeResult?> {
                            override fun onChanged(result: FacilityChangeResult?) {
                                if (result != null) {
                                    pageLoading.consumeGone()
                                    // First access is decided from the change result, not from the
                                    // handler's result, which only gates the navigation.
                                    if (data.isFirstAccess()) {
                                        HomeActivity.startFirstAccess(this@FindFacilityMapActivity)
                                    } else {
                                        HomeActivity.start(this@FindFacilityMapActivity)
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * A member, or a facility flagged `isDoNotJoinUsers`, is switched to directly. Anyone else is
     * sent to the privacy screen with the facility id.
     */
    private fun checkMembershipAndSelect(facility: Facility) {
        findViewModel
            .checkFacilityMembership(this, facility.facilityId ?: "")
            .observe(this, object : DataCallback<Boolean>() {
                override fun onLoading() {
                    pageLoading.visibility
                }

                override fun onError(data: Boolean?, message: String) {
                    pageLoading.consumeGone()
                    showGenericError(null)
                }

                override fun onSuccess(data: Boolean) {
                    handleResult(data)
                }

                fun handleResult(data: Boolean) {
                    if (data || facility.isDoNotJoinUsers) {
                        changeSelectedFacility(facility)
                    } else {
                        pageLoading.consumeGone()
                        startActivity(
                            JoinFacilityPrivacyActivity.createIntent(
                                this@FindFacilityMapActivity, facility.facilityId ?: ""
                            )
                        )
                    }
                }
            })
    }

    /**
     * Asks for the user's facilities, limited to the chain when the chain id resource is non-empty
     * and unfiltered otherwise.
     */
    private fun loadAllFacilities() {
        val chain = getString(R.string.chain_id)
        // An empty chain id becomes null.
        val allFacilities = facilityViewModel.getMyFacilities(this, if (chain.isNotEmpty()) chain else null)
        allFacilities.observe(this, object : DataCallback<List<Facility>>() {
            override fun onLoading() {
                pageLoading.consumeVisible()
            }

            // An error that still carries data is treated as success. Without data the dialog
            // offers to reload, and the empty list with the owned view type still lets the map
            // position itself.
            override fun onError(data: List<Facility>?, message: String) {
                pageLoading.consumeGone()
                if (data != null) {
                    onSuccess(data)
                } else {
                    showGenericError { loadAllFacilities() }
                    facilities.value = emptyList()
                    viewType.value = "view_type_owned"
                }
            }

            override fun onSuccess(data: List<Facility>) {
                pageLoading.consumeGone()
                // Missing types are filled in before anything is published, so every facility has
                // a type for the tabs and the club type filter.
                fillMissingClubTypes(data)
                // Example: a list holding only the default facility triggers a nearby search. A
                // default facility plus A leaves [A] and opens or joins A. A plus B are listed.
                if (data.size == 1 && FacilityUtils.isDefaultFacility(data
                    .single().facilityId)
                ) {
                    fetchNearbyOnLocation()
                } else {
                    val syncedFacilities: MutableList<Facility> = ArrayList()
                    for (facility in data) {
                        if (!FacilityUtils.isDefaultFacility(facility.facilityId)) {
                            syncedFacilities.add(facility)
                        }
                    }
                    if (syncedFacilities.size == 1) {
                        val facility = syncedFacilities.single()
                        if (isPostLogin) {
                            // In post-login, the single facility is joined with the post-login
                            // flag and no close icon.
                            startJoinFacility(facility.facilityId ?: "", false, true)
                        } else {
                            openFacility(facility)
                            // The facility page replaces this screen.
                            finish()
                        }
                    } else {
                        facilities.value = syncedFacilities
                        viewType.value = "view_type_owned"
                    }
                }
            }
        })
    }

    /**
     * Each location value reaching the callback runs a search, falling back to `defaultLocation`
     * when the value is null.
     */
    private fun fetchNearbyOnLocation() {
        pageLoading.consumeVisible()
        locationLiveData().observeValue(this) { location: Location? ->
            val location = resolveLocation(location)
            loadFacilitiesNear(location)
        }
    }

    private fun setupRecyclerView() {
        setFastItemAdapter(FastItemAdapter())
        facilityRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Slows item moves to 500 ms, so reordering by distance is animated.
        facilityRecyclerView.itemAnimator?.moveDuration = 500L
        facilityRecyclerView.adapter = fastItemAdapter
        val decoration = DividerItemDecoration(
            this,
            LinearLayoutManager.VERTICAL
        )
        // The divider drawable is asserted to exist.
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_grey_transparent_full_line)!!)
        // A divider is also drawn below the last item.
        decoration.setShowLastDivider(true)
        facilityRecyclerView.addItemDecoration(decoration)
    }

    /**
     * Links the search field to its button, with a search icon and a clear icon.
     */
    private fun setupSearchView() {
        facilityMapSearchView.attachCleanButton(
            btnFacilityMapSearchView,
            R.drawable.ic_ico24actionssearch,
            R.drawable.ic_glyphscircleclosedark
        )
    }

    /**
     * The default indicator is removed. Selection is shown by each tab's custom view, which the
     * listener toggles.
     */
    private fun setupTabs() {
        tabLayout.setSelectedTabIndicator(null)
        tabLayout.setBackgroundColor(getPrimaryColor())
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView as? SolnotorToolbarTabItem)?.isTabSelected = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? SolnotorToolbarTabItem)?.isTabSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        tabNamesLiveData().observe(this, object : Observer<List<String>> {
            override fun onChanged(data: List<String>) {
                // Tabs are rebuilt from scratch on every change of `facilities`.
                tabLayout.removeAllTabs()
                val titleList = data.mapTo(mutableListOf()
                ) { item: String ->
                    getClubTypeTitle(
                        this@FindFacilityMapActivity,
                        item
                    )
                }
                // Titles are de-duplicated and sorted by text. Example: types whose titles are
                // "B", "A", "B" give the tabs "A" and "B", with "A" marked selected.
                val distinctSortedTitles: List<CharSequence> =
                    titleList
                        .distinct()
                        .sortedBy { it.toString() }
                // With one title or none there is nothing to choose, so the tab bar is hidden.
                if (distinctSortedTitles.size <= 1) {
                    tabLayout.consumeGone()
                } else {
                    tabLayout.consumeVisible()
                }
                var index = 0
                for (tabTitle in distinctSortedTitles) {
                    val tab = tabLayout.newTab()
                    val item = SolnotorToolbarTabItem(this@FindFacilityMapActivity).apply {
                        title = tabTitle.toString()
                        // Only the first tab starts in the selected look.
                        isTabSelected = index == 0
                    }
                    tab.customView = item
                    tab.text = tabTitle
                    tabLayout.addTab(tab)
                    index++
                }
            }
        })
    }

    /**
     * The follow button's selected state is the single source for whether the camera follows the
     * user.
     */
    internal fun isFollowingLocation(): Boolean {
        return btnFacilityMapFollowView.isSelected
    }

    /**
     * For request 1 the permission is read again instead of trusting `grantResults`. The new value
     * restarts or stops updates through the observers.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            locationPermission.value = hasLocationPermission()
        }
    }

    /**
     * Each call builds a new mapping, so each caller observes its own copy of the location stream.
     */
    private fun locationLiveData(): LiveData<Location?> {
        return Transformations.map(locationState) { state -> state.location }
    }

    private fun locationPermissionLiveData(): LiveData<Boolean> {
        return locationPermission
    }

    /**
     * The error marks the state as invalid until a fix replaces it.
     */
    private fun createInitialLocationState(): LocationState {
        return LocationState(error = RuntimeException("not valid location"))
    }

    private fun facilitiesLiveData(): LiveData<List<Facility>> {
        return facilities
    }

    /**
     * Facilities without a type contribute no tab name.
     */
    private fun tabNamesLiveData(): LiveData<List<String>> {
        return Transformations.map(facilitiesLiveData()) { list ->
            list.mapNotNull { facility -> facility.facilityType }
        }
    }

    // A facility passes when its facilityType equals the selected ClubType name (or no type is
    // selected) and its name, address or city contains the query ignoring case (or the query is
    // empty); e.g. query "gym" keeps "City Gym" (FacilityListFilter).
    internal fun filteredFacilitiesLiveData(): LiveData<List<Facility>> {
        // Each call builds a fresh combination of facilities, search text and selected club type.
        // Null inputs become an empty list or an empty query.
        val facilities = facilitiesLiveData()
        return Transformations.map(
            facilities.tripleWith(facilityMapSearchView.getTextChangeLiveData(), clubTypeLiveData())
        ) { (list, query, clubType) ->
            FacilityListFilter().apply(Triple(list.orEmpty(), query.orEmpty(), clubType))
        }
    }

    /**
     * Maps the selected tab's title back to a club type. A null type disables the type filter.
     */
    private fun clubTypeLiveData(): LiveData<ClubType?> {
        return Transformations.map(tabLayout.getTabSelectedLiveData()) { title ->
            getClubTypeFromTitle(
                this,
                title
            )
        }
    }

    /**
     * Only coarse location is checked, and that alone decides `locationPermission`.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * A close icon is shown only when `resultOk` is true, and 0 means no icon. Request code 116 is
     * handled in `onActivityResult`.
     */
    private fun startJoinFacility(facilityId: String, resultOk: Boolean, postLogin: Boolean) {
        val iconClose = if (resultOk) {
            R.drawable.solnotor_close
        } else {
            0
        }
        val launchIntent =
            JoinFacilityActivity.createIntent(this@FindFacilityMapActivity, facilityId, iconClose, "", postLogin)
        startActivityForResult(launchIntent, 116)
    }

    /**
     * Only request 116 is handled, and `resultCode` and `data` are not consulted. Chain apps
     * ignore the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 116) {
            if (ColorUtils.isChainApp(this@FindFacilityMapActivity)) {
                // Do nothing
            } else {
                // With a single listed facility, the join flow opens a fixed facility.
                val fetchedFacilities = facilities.value
                if (fetchedFacilities != null && fetchedFacilities.size == 1) {
                    startJoinFacility(
                        "bd879bcd-ae46-46d1-8f8f-25f53505e46b",
                        false,
                        false
                    )
                }
            }
        }
    }

    /**
     * Mutates the given facilities in place. Example: `facilityType` null or "" becomes the name
     * of `ClubType.PrivateClub`.
     */
    internal fun fillMissingClubTypes(list: List<Facility>) {
        for (facility in list) {
            val clubType = facility.facilityType
            if (clubType == null || clubType.isEmpty()) {
                facility.facilityType = ClubType.PrivateClub.name
            }
        }
    }

    /**
     * The menu is kept so the list and map modes can toggle its items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_find_facility_map, menu)
        optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * Each lifecycle override forwards the matching call to the map view after the superclass
     * call.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        facilityMapView.onMapSaveInstanceState(outState)
    }
    override fun onResume() {
        super.onResume()
        facilityMapView.onMapResume()
    }
    override fun onStart() {
        super.onStart()
        facilityMapView.onMapStart()
    }
    override fun onStop() {
        super.onStop()
        facilityMapView.onMapStop()
    }
    override fun onPause() {
        super.onPause()
        facilityMapView.onMapPause()
    }
    /**
     * Location updates are removed before the map and the activity are torn down.
     */
    override fun onDestroy() {
        locationHelper.removeAllUpdates()
        facilityMapView.onMapDestroy()
        super.onDestroy()
    }
    override fun onLowMemory() {
        super.onLowMemory()
        facilityMapView.onMapLowMemory()
    }

    /**
     * Home closes the screen. The map and list actions switch modes and consume the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.actionMap -> {
                showMapMode()
                true
            }
            R.id.actionList -> {
                showListMode()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // The known locations of valid location states, for the map helpers below.
    internal fun validLocationLiveData(): LiveData<Location> = MediatorLiveData<Location>().also { mediator ->
        @Suppress("UNCHECKED_CAST")
        val source = Transformations.map(locationState, LastLocationMapper()) as LiveData<Location>
        // The mapper yields null for invalid states and the observer skips nulls, so the mediator
        // only ever holds real fixes. The cast drops the nullable type that the mapper declares.
        mediator.addSource(source, LocationUpdateObserver(mediator, source))
    }

    /**
     * Pairs a fix with the error that produced it, if any.
     */
    internal class LocationState(
        val location: Location? = null,
        val error: Throwable? = null
    ) {
        /**
         * Valid only with a location and no error. The initial state is invalid.
         */
        val isValid: Boolean
            get() = error == null && location != null
    }

    companion object {

        /**
         * Post-login mode is the default when no flag is given.
         */
        fun createIntent(context: Context, isPostLogin: Boolean = true): Intent {
            val intent = Intent(context, FindFacilityMapActivity::class.java)
            intent.putExtra("extra_is_post_login", isPostLogin)
            return intent
        }

        /**
         * `defaultLocation` stands in for the user when no fix exists. `DefaultLocations` frames
         * the camera when no facilities match.
         */
        private val defaultLocation = newPosition(44.1689498, 12.2786312)
        internal val DefaultLocations = listOf(
            newPosition(47.21, 18.61),
            newPosition(36.47, 6.5))
    }
}

/**
 * Orders by facility name. Kotlin's `compareValues` puts null names first.
 */
internal class FacilityComparator: Comparator<Facility> {
    override fun compare(lhs: Facility, rhs: Facility): Int {
        return compareValues(lhs.facilityName, rhs.facilityName)
    }
}

/**
 * Builds one marker per facility, with the facility as the tag so clicks can find it again.
 */
internal class FacilityMarkersUpdater(private val activity: FindFacilityMapActivity, private val facilities: List<Facility>) : (OverlayMapControls) -> Unit {
    override fun invoke(elementManager: OverlayMapControls) {
        val markers = facilities.map { facility ->
            MapMarkerManager.ItemOptions {
                title = facility.facilityName
                snippet = facility.address
                position = facility.toPoint()
                iconUrl = facility.logo
                color = activity.getPrimaryColor()
                tag = facility
            }
        }
        // Clearing the tag before setting replaces the previous markers instead of adding to them.
        elementManager.removeMarkers("marker_tag_facility")
        elementManager.setMarkers(markers, "marker_tag_facility")
    }
}

/**
 * Passes the location only for valid states, so invalid ones become null.
 */
internal class LastLocationMapper : Function<FindFacilityMapActivity.LocationState?, Location?> {
    override fun apply(input: FindFacilityMapActivity.LocationState?): Location? {
        return if (input?.isValid ?: false) input?.location!! else null
    }
}

/**
 * Distinct facility types in ascending order. The selector is nullable, so a null type sorts
 * first.
 */
internal class FacilityTypesSorter : Function<List<Facility>, List<String?>> {
    override fun apply(input: List<Facility>): List<String?> {
        return input.map { it.facilityType }.distinct().sortedBy { it }
    }
}

/**
 * First keeps facilities whose name, address or city contains the query ignoring case. Then it
 * keeps those whose `facilityType` equals the selected club type's name, or all of them when no
 * type is selected.
 */
internal class FacilityListFilter : Function<Triple<List<Facility>, String, LocalFacility.ClubType?>, List<Facility>> {
    override fun apply(inputs: Triple<List<Facility>, String, LocalFacility.ClubType?>): List<Facility> {
        val facilities = inputs.first
        val startWith = inputs.second
        val defaultClubType = inputs.third

        // Filtering by search text
        val filteredFacilities = if (startWith.isEmpty()) {
            facilities
        } else {
            facilities.filter { facility ->
                listOf(facility.facilityName, facility.address, facility.city).any {
                    // Example: the query "main" keeps a facility whose address is "Main Street"
                    // even if its name does not match.
                    it?.contains(startWith, ignoreCase = true).booleanOrDefault()
                }
            }
        }

        // Filtering by club type
        return filteredFacilities.filter { facility ->
            defaultClubType == null || facility.facilityType == defaultClubType.name
        }
    }
}

/**
 * Forwards only non-null locations, so the mediator keeps its last fix when the source emits null.
 */
internal class LocationUpdateObserver(private val mediator: MediatorLiveData<Location>, private val source: LiveData<Location>) : Observer<Location?> {
    override fun onChanged(value: Location?) {
        if (value != null) {
            mediator.value = value
        }
    }
}

/**
 * With location enabled, shows the user's location without the built-in button, because the screen
 * has its own follow button. Tapping the location moves the camera there. Padding and the light
 * style always apply.
 */
internal class BehaviorManagerSetup(private val mapView: MapWrapperView, private val locationEnabled: Boolean, private val owner: MapReadyObserver) : (MapControls) -> Unit {
    override fun invoke(behavorManager: MapControls) {
        if (locationEnabled) {
            behavorManager.setMyLocationEnabled(true)
            behavorManager.setMyLocationButtonEnabled(false)
            behavorManager.requestLocation { location ->
                AnalyticsHelper.getInstance().logEvent("tappedOnLocalization")
                // Moves only if a camera manager has already been published.
                mapView.cameraManagerLiveData.value?.moveCamera(newPosition(location.latitude, location.longitude))
            }
            val activity = owner.activity
            // Feeds only valid fixes to the location layer.
            behavorManager.observeLocation(activity, activity.validLocationLiveData())
        }

        behavorManager.setPadding(0, 0, 0, 0)
        behavorManager.setMapStyle("map_style_light")
    }
}

/**
 * Wires dragging, the follow button, follow logging and camera placement for each view type to one
 * camera manager.
 */
internal class CameraManagerSetup(private val mapView: MapWrapperView, private val locationEnabled: Boolean, private val owner: MapReadyObserver) : (CameraMapControls) -> Unit {
    override fun invoke(cameraManager: CameraMapControls) {

        // Setup user drag going on is not following
        cameraManager.addOnUserDragEventListener({
            // Dragging the map turns following off.
            owner.activity.findViewById<ImageButton>(R.id.btnFacilityMapFollowView).setSwitchSelection(false)
        })

        // Follow user requesting location if need
        owner.activity.findViewById<ImageButton>(R.id.btnFacilityMapFollowView).setOnClickListenerWithSelection {
            if (locationEnabled) {
                // Zoom never goes below 10. Example: current zoom 14 stays 14, and 6 becomes 10.
                owner.activity.animateToUserLocation(cameraManager, max(cameraManager.getZoom(), 10f))
            } else {
                // Without permission the button asks for it instead of moving.
                owner.activity.requestLocationPermission()
            }
        }

        // Log the followed position
        cameraManager
            .filterLocations(owner.activity.validLocationLiveData()) { owner.activity.isFollowingLocation() }
            .observe(owner.activity, Observer<Location> { location ->
                mapView.track("Follow position: [${location.latitude}, ${location.longitude}]")
            })

        // Owned facilities are framed by the camera. Nearby results center on the user and let
        // them search the visible area.
        owner.activity.viewType.observeValue(owner.activity) { type ->
            when (type) {
                "view_type_owned" -> {
                    owner.activity.filteredFacilitiesLiveData().observeValue(owner.activity) { facilityList ->
                        if (facilityList.hasItems()) {
                            if (facilityList.size == 1) {
                                // A single facility is centered at zoom 10.
                                cameraManager.moveCamera(facilityList.first().toPoint(), 10f)
                            } else {
                                // Points at latitude and longitude 0.0 are left out, so they do
                                // not stretch the bounds. The bounds are padded by 30 dp.
                                cameraManager.showFacilities(facilityList.filterNot { it.latitude == 0.0 && it.longitude == 0.0 }.map { it.toPoint() }, dpToPx(30))
                            }
                        } else {
                            // Show default locations
                            cameraManager.showFacilities(FindFacilityMapActivity.DefaultLocations)
                        }

                        // Hide the placeholder shortly after the map is positioned
                        owner.activity.lifecycleScope.launchWhenStarted {
                            delay(300L)
                            owner.activity.findViewById<View>(R.id.fakeMapPlaceholderView).hide()
                        }
                    }
                }

                "view_type_nearest" -> {

                    // Centers on the user's last fix, or on `defaultLocation`, at zoom 10.
                    owner.activity.findViewById<MapWrapperView>(R.id.facilityMapView)
                        .cameraManagerLiveData
                        .observeValue(owner.activity) { cameraManager ->
                            val locationState = owner.activity.locationState.value
                            cameraManager.moveCamera(owner.activity.resolveLocation(locationState?.location), 10f)

                            // Show the search button once the camera moves
                            cameraManager.addOnCameraMoveEventListener({
                                owner.activity.findViewById<RoundButton>(R.id.btnSearchAreaView).show()
                            })

                            // Searches around the current camera center.
                            // `NearestFacilitiesCallback` hides the button again when results
                            // arrive.
                            owner.activity.findViewById<RoundButton>(R.id.btnSearchAreaView).setOnClickListener {
                                // Load facilities
                                owner.activity.loadFacilitiesNear(cameraManager.getCameraPosition())

                                // Hide reload button
                                it.hide()
                            }

                            // Hide the placeholder shortly after the map is positioned
                            owner.activity.lifecycleScope.launchWhenStarted {
                                delay(300L)
                                owner.activity.findViewById<View>(R.id.fakeMapPlaceholderView).hide()
                            }
                        }
                }
            }
        }
    }

}

/**
 * Observes the map state and wires up the map managers once they are available.
 */
internal class MapReadyObserver(internal val activity: FindFacilityMapActivity) : Observer<Boolean> {

    /**
     * Runs on every permission change and hands each map manager a setup built with the current
     * permission.
     */
    override fun onChanged(enabled: Boolean) {
        val view = activity.findViewById<MapWrapperView>(R.id.facilityMapView)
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

    /**
     * Turns clustering on. Tapping a marker's info window selects the facility stored in its tag,
     * and any other tag is ignored.
     */
    override fun invoke(elementManager: ElementManager) {
        elementManager.setClusteringEnabled(true)
        elementManager.infoWindowActions.observe(parent.activity, Observer<MarkerInfoWindow.InfoWindowAction> {
            val data = it.markerOpt.tag
            val facility = data as? Facility
            if (facility != null) {
                parent.activity.selectFacilityFromLocator(facility)
            }
        })
    }
}

/**
 * Orders items by their text.
 */
internal class TextOrderComparator<T> : Comparator<T> {

    /**
     * Both items must be `CharSequence`s, otherwise the cast throws `ClassCastException`. They are
     * compared by their string value.
     */
    override fun compare(a: T, b: T): Int {
        return compareValues((a as CharSequence).toString(), (b as CharSequence).toString())
    }
}

/**
 * Keeps the selected state of the toolbar tab items in sync with the tab layout.
 */
internal class ToolbarTabSelectedListener : TabLayout.OnTabSelectedListener {

    /**
     * The tab may be null or have no custom view, and either case does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val item = tab?.customView as SolnotorToolbarTabItem?
        item?.isTabSelected = true
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val item = tab?.customView as SolnotorToolbarTabItem?
        item?.isTabSelected = false
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}

/**
 * Location request intervals used while looking for facilities.
 */
internal object LocationRequestSetup : (LocationRequestConfig) -> Unit {

    /**
     * Requests a fix every 30 s, accepting updates as often as every 10 s.
     */
    override fun invoke(config: LocationRequestConfig) {
        config.interval = 30000L
        config.fastestInterval = 10000L
    }
}

/**
 * Receives the facilities near the given position and publishes them to the activity.
 */
internal class NearestFacilitiesCallback(
    internal val activity: FindFacilityMapActivity,
    internal val position: Position
) : DataCallback<List<ClubSummary>>() {

    /**
     * Shows the page loading view while the search runs.
     */
    override fun onLoading() {
        val view = activity.findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.show(view)
    }

    /**
     * An error that still carries data is treated as success. Otherwise the dialog offers a retry
     * at the same position, and an empty nearby result is published.
     */
    override fun onError(data: List<ClubSummary>?, message: String) {
        val view = activity.findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.hide(view)
        if (data != null) {
            onSuccess(data)
        } else {
            activity.showGenericError(RetryLoadAction(this))
            activity.facilities.value = emptyList()
            activity.viewType.value = "view_type_nearest"
        }
    }

    /**
     * Hides the search-area button, so it reappears only after the camera moves again.
     */
    override fun onSuccess(data: List<ClubSummary>) {
        val view = activity.findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.hide(view)
        val button = activity.findViewById<RoundButton>(R.id.btnSearchAreaView)
        ViewUtils.hide(button)
        // fillMissingClubTypes gets the mapped list before it is published to facilities.
        activity.facilities.value = data.map { it.toFacility() }.also { activity.fillMissingClubTypes(it) }
        activity.viewType.value = "view_type_nearest"
    }
}

/**
 * Loads the facilities near the callback's position again.
 */
internal class RetryLoadAction(private val callback: NearestFacilitiesCallback) : () -> Unit {

    /**
     * Reuses the callback's position, so a retry repeats the same search.
     */
    override fun invoke() {
        callback.activity.loadFacilitiesNear(callback.position)
    }
}

/**
 * Runs the given action when the error dialog is confirmed.
 */
internal class GenericErrorDialogListener(private val onConfirm: (() -> Unit)?) : MwAlertDialog.Listener() {

    /**
     * Runs the stored action on confirm, if one is given. The negative button does nothing.
     */
    override fun onPositiveClick(tag: String?) {
        onConfirm?.invoke()
    }

    override fun onNegativeClick() {}
}

/**
 * Orders facilities by their distance from the given position.
 */
internal class FacilityDistanceComparator<T>(private val position: Position) : Comparator<T> {

    /**
     * Each comparison converts both facilities and measures their distance to the position, so
     * nearer facilities sort first. Items must be `Facility`.
     */
    override fun compare(a: T, b: T): Int {
        return compareValues(
            (a as Facility).toGeoFacilityItem().distanceToLocation(position.toLocation()),
            (b as Facility).toGeoFacilityItem().distanceToLocation(position.toLocation())
        )
    }
}
