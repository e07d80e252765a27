/*
 * Shows the details of one facility (image, name, location, opening hours, description, contacts,
 * website and a map pin) and lets the user join it or toggle it as a favorite. onCreate resolves
 * the facility id and loads the record through FacilityViewModel; on success bindFacilityDetails
 * fills the views and setupFacilityMap stores the record in `facility`, which the join flow and
 * the favorite handler need before they do anything. Joining goes from joinFacilityFlow through
 * checkMembershipOrPrivacy to joinFacilityAndOpenHome, or to the privacy screen. The map view's
 * lifecycle is forwarded from each activity callback.
 */
package com.solnotor.mywellness.v2.features.facility.locator

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.squareup.picasso.Picasso
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.arch.lifecycle.extensions.observeChanges
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.helpers.AppBarStateListener
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.helpers.map.elements.marker.MapMarker
import com.solnotor.mywellness.helpers.map.navigation.MapNavigator
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.lib.core.data.callback.DataCallback
import com.solnotor.mywellness.lib.core.view.util.ViewUtils
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityPrivacyActivity
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.shared.LightDarkHelper
import com.solnotor.mywellness.v2.utils.views.MenuUtils
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor
import com.solnotor.mywellness.v2.utils.views.isSuperCustomApp
import com.solnotor.sdk.theme.widget.SolnotorImageView
import com.solnotor.sdk.theme.widget.SolnotorTextView
import org.json.JSONArray
import org.json.JSONException

class FacilityLocatorInfoActivity : BaseActivity() {
    /**
     * Builds the launch intent; a null facilityId is stored as a null extra, which
     * resolveFacilityId then treats as missing.
     */
    companion object IntentFactory {
        private const val EXTRA_FACILITY_ID = "extra_facility_id"

        fun createIntent(context: Context, facilityId: String?): Intent =
            Intent(context, FacilityLocatorInfoActivity::class.java).putExtra(EXTRA_FACILITY_ID, facilityId)
    }

    /**
     * Assigned in loadFacility, which onCreate calls, so every other use must come after onCreate
     * has run; earlier access throws because it is lateinit.
     */
    private lateinit var viewModel: FacilityViewModel
    private lateinit var lightDarkHelper: LightDarkHelper
    /**
     * Null until the first successful load reaches setupFacilityMap; while it is null the join
     * flow and the favorite click do nothing.
     */
    private var facility: FacilityInfo? = null
    /**
     * Current favorite state, first set by the isFavorite query in onCreateOptionsMenu and then
     * flipped only after an add or remove succeeds.
     */
    private var favorite = false

    /**
     * Chooses the join path: a non-blank chainId in a super custom app joins the chain first;
     * every other case goes straight to the membership or privacy check.
     */
    private fun joinFacilityFlow() {
        facility?.let { facility ->
            if (facility.chainId
                    .isNotBlank() && isSuperCustomApp(this)
            ) {
                // SUPER CUSTOM APP
                val context = this
                // A true result means the chain join already enables the facility, so it switches
                // and opens home; false falls back to the membership or privacy check.
                viewModel.joinFacilityToChain(context, facility.chainId, facility.facilityId)
                    .observe(this, object : DataCallback<Boolean>() {

                        override fun onSuccess(data: Boolean) {
                            if (data) {
                                joinFacilityAndOpenHome()
                            } else {
                                checkMembershipOrPrivacy()
                            }
                        }

                        // Failure stops the button spinner and shows a generic error, leaving the
                        // user on this screen to retry.
                        override fun onError(data: Boolean?, message: String) {
                            findViewById<RoundButton>(ViewIds.buttonJoinFacility).hideLoading()
                            Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT)
                                .show()
                        }

                        override fun onLoading() {
                            findViewById<RoundButton>(ViewIds.buttonJoinFacility).showLoading()
                        }
                    })
            } else {
                // STANDARD APP
                checkMembershipOrPrivacy()
            }
        }
    }

    private fun checkMembershipOrPrivacy() {
        // The facility is joined directly when it is already enabled for the user or its privacy
        // terms are accepted; otherwise the privacy screen opens for the same resolved id.
        viewModel.isFacilityEnabled(this, resolveFacilityId())
            .observe(this, object : DataCallback<Boolean>() {

                override fun onSuccess(data: Boolean) {
                    if (data || facility!!.isPrivacyAccepted) joinFacilityAndOpenHome()
                    else startActivity(
                        JoinFacilityPrivacyActivity.createIntent(
                            this@FacilityLocatorInfoActivity,
                            resolveFacilityId()
                        )
                    )
                }

                override fun onLoading() {
                    findViewById<RoundButton>(ViewIds.buttonJoinFacility).showLoading()
                }
            })
    }

    private fun joinFacilityAndOpenHome() {
        val context = this
        // Loads the facility details, then passes them to the facility interface, whose own
        // LiveData reports when the switch is done; only then does home open.
        viewModel.getFacilityDetails(this, resolveFacilityId())
            .observe(this, object : DataCallback<FacilityChangeResult>() {

                override fun onSuccess(data: FacilityChangeResult) {
                    viewModel.getFacilityInterface(context)
                        .onSuccessChangeFacility(this@FacilityLocatorInfoActivity, data)
                        .observe(
                            context, object : Observer<FacilityChangeResult?> {
                                override fun onChanged(facilityChangeResult: FacilityChangeResult?) {
                                    // Null emissions are ignored, so home opens only once a
                                    // non-null change result arrives.
                                    if (facilityChangeResult != null) {
                                        findViewById<RoundButton>(ViewIds.buttonJoinFacility).hideLoading()
                                        // First-join status is read from the details result
                                        // (data), not from the change result, to choose which home
                                        // entry to start.
                                        if (data.isFirstJoin)
                                            HomeActivity.startAfterFirstJoin(this@FacilityLocatorInfoActivity)
                                        else HomeActivity.start(this@FacilityLocatorInfoActivity)
                                    }
                                }
                            })
                }

                override fun onLoading() {
                    findViewById<RoundButton>(ViewIds.buttonJoinFacility).showLoading()
                }
            })
    }

    // Extra id first, then the loaded facility, then the selected facility
    private fun resolveFacilityId(): String {
        // Bundle.getString with a default also falls back when the stored value is null, so
        // createIntent(context, null) resolves to the loaded facility's id or, before loading, to
        // SELECTED_FACILITY_ID. With no extras at all the selected facility is used.
        intent.extras?.run {
            getString(EXTRA_FACILITY_ID, facility?.facilityId
                ?: FacilityUtils.SELECTED_FACILITY_ID)?.let { return it }
        }
        return FacilityUtils.SELECTED_FACILITY_ID
    }

    /**
     * Shows the spinner at once so the screen reads as loading before the first callback arrives.
     */
    private fun loadFacility(facilityId: String) {
        setRefreshing(true)
        viewModel = ViewModelProvider(this).get(FacilityViewModel::class.java)
        viewModel.getFacilityRecord(this, facilityId)
            .observe(this, object : DataCallback<FacilityInfo>() {

                public override fun onLoading() {
                    super.onLoading()
                    setRefreshing(true)
                }

                override fun onSuccess(data: FacilityInfo) {
                    setRefreshing(false)
                    // Details are bound before the map because setupFacilityMap is what stores the
                    // record in `facility`.
                    bindFacilityDetails(data)
                    setupFacilityMap(data)
                }

                // On error only the spinner stops; the views keep their layout defaults and
                // `facility` stays null.
                public override fun onError(data: FacilityInfo?, message: String) {
                    setRefreshing(false)
                }
            })
    }

    /**
     * Must run before any load result arrives, because binding reads foregroundColor and the map
     * reads mapStyle from this helper.
     */
    private fun initLightDarkHelper() {
        lightDarkHelper = LightDarkHelper(this, findViewById(ViewIds.layoutContent))
        lightDarkHelper.applyTo(findViewById(ViewIds.layoutContent))
        lightDarkHelper.applyTo(findViewById(ViewIds.layoutContactsPhone))

        val separator = findViewById<View>(ViewIds.viewSeparator)
        separator.setBackgroundColor(lightDarkHelper.foregroundColor)
    }

    /**
     * Titles are blanked so no placeholder shows in the toolbar; bindFacilityDetails sets the
     * action bar title once a name is known.
     */
    private fun setupToolbar() {
        prepareToolbar()
        initToolbar(findViewById(ViewIds.toolbar), true, true, true)

        supportActionBar?.run { title = "" }
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(ViewIds.layoutCollapsingToolbar)
        collapsingToolbarLayout.title = ""
    }

    @SuppressLint("StringFormatInvalid")
    private fun bindFacilityDetails(clubDetailsHeaderInfo: FacilityInfo) {
        // Main Image
        Picasso.get()
            .load(clubDetailsHeaderInfo.imageUrl)
            .placeholder(R.drawable.place_holder_card_image)
            .error(R.drawable.place_holder_card_image)
            .into(findViewById<SolnotorImageView>(ViewIds.imageFacility))

        // Header location joins city and country with ", " only when both are present: city "Rome"
        // with country "Italy" gives "Rome, Italy"; a blank city gives "Italy"; a blank country
        // gives "Rome".
        if (clubDetailsHeaderInfo.name.isNotEmpty()) {
            supportActionBar?.run { title = clubDetailsHeaderInfo.name }
            findViewById<SolnotorTextView>(ViewIds.textFacilityTitle).text = clubDetailsHeaderInfo.name
            val address = StringBuilder()
            if (clubDetailsHeaderInfo.city.isNotBlank() && clubDetailsHeaderInfo.country.isNotBlank()) address.append(
                clubDetailsHeaderInfo.city
            ).append(", ") else address.append(
                clubDetailsHeaderInfo
                    .city
            )
            address.append(clubDetailsHeaderInfo.country)
            findViewById<SolnotorTextView>(ViewIds.textFacilityLocation).text = address.toString()
        } else {
            ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textFacilityTitle))
            ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textFacilityLocation))
        }

        // The join button is hidden for a facility the user already belongs to; otherwise the view
        // model decides whether joining is offered.
        if ((FacilityUtils.isUserFacility(resolveFacilityId()))) {
            ViewUtils.hide(findViewById<RoundButton>(ViewIds.buttonJoinFacility))
        } else {
            if (viewModel.isJoinEnabled()) {
                ViewUtils.show(findViewById<RoundButton>(ViewIds.buttonJoinFacility))
                findViewById<RoundButton>(ViewIds.buttonJoinFacility)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            joinFacilityFlow()
                        }
                    })
            } else {
                ViewUtils.hide(findViewById<RoundButton>(ViewIds.buttonJoinFacility))
            }
        }

        // Opening times arrive as a JSON array string under this property key; each entry must
        // have DayDescription and TimeDescription.
        if (clubDetailsHeaderInfo.properties.containsKey("mwc_openingtimes")) {
            ViewUtils.show(findViewById<SolnotorTextView>(ViewIds.textOpeningTimesTitle))
            ViewUtils.show(findViewById<RelativeLayout>(ViewIds.facility_public_profile_opening_layout))
            try {
                val openingTimes = JSONArray(
                    clubDetailsHeaderInfo.properties["mwc_openingtimes"] as String?
                )
                val dayDescriptionBuilder = StringBuilder()
                val hoursDescriptionBuilder = StringBuilder()
                // Each entry adds one line to both columns, so day and hours stay aligned row by
                // row. Two entries give "\nMon\nTue" and "\n8-20\n9-18", each starting with a
                // newline.
                for (i in 0 until openingTimes.length()) {
                    dayDescriptionBuilder.append("\n" + openingTimes.getJSONObject(i)
                        .getString("DayDescription"))
                    hoursDescriptionBuilder.append("\n" + openingTimes.getJSONObject(i)
                        .getString("TimeDescription"))
                }

                findViewById<SolnotorTextView>(ViewIds.facility_public_profile_opening_daydescription).text =
                    dayDescriptionBuilder.toString()
                findViewById<SolnotorTextView>(ViewIds.facility_public_profile_opening_daydescription)
                    .setTextColor(lightDarkHelper.foregroundColor)

                findViewById<SolnotorTextView>(ViewIds.facility_public_profile_opening_timedescription).text =
                    hoursDescriptionBuilder.toString()
                findViewById<SolnotorTextView>(ViewIds.facility_public_profile_opening_timedescription)
                    .setTextColor(lightDarkHelper.foregroundColor)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textOpeningTimesTitle))
            ViewUtils.hide(findViewById<View>(ViewIds.viewSeparator))
        }

        if (clubDetailsHeaderInfo.description.isNotEmpty()) {
            findViewById<TextView>(ViewIds.textAboutDescription).text = clubDetailsHeaderInfo.description
        } else {
            ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textAboutTitle))
            ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textAboutDescription))
        }

        if (!clubDetailsHeaderInfo.contactInfo
                .isBlank()
        ) findViewById<TextView>(ViewIds.textContactsLine1).text = clubDetailsHeaderInfo.contactInfo
        else ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textContactsLine1))

        // Contact address is built as street, a space, city, ", ", country, adding each separator
        // only when both sides have text: street "Main St 1", city "Rome" and a blank country give
        // "Main St 1 Rome"; a blank street gives "Rome, Italy".
        var address = clubDetailsHeaderInfo.street
        if (clubDetailsHeaderInfo.street.isNotBlank() && (clubDetailsHeaderInfo.city
                .isNotBlank() || clubDetailsHeaderInfo.country.isNotBlank())
        )
            address += " "
        address += clubDetailsHeaderInfo.city
        if (clubDetailsHeaderInfo.city
                .isNotBlank() && clubDetailsHeaderInfo.country.isNotBlank()
        )
            address += ", "
        address += clubDetailsHeaderInfo.country

        if (!address.isBlank()) findViewById<TextView>(ViewIds.textContactsLine2).text = address
        else ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textContactsLine2))

        if (!clubDetailsHeaderInfo.phone.isBlank()) {
            // The label uses the phone string resource with an empty argument, and the number
            // itself goes in a separate view.
            findViewById<TextView>(ViewIds.textContactsPhone).text = getString(R.string.club_details_phone, "")
            findViewById<TextView>(ViewIds.textContactsPhoneDetail).text = clubDetailsHeaderInfo.phone

            findViewById<LinearLayout>(ViewIds.layoutContactsPhone).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data =
                        Uri.parse("tel:" + clubDetailsHeaderInfo.phone)
                    // The dial intent starts only when some app can handle it, so devices without
                    // a dialer ignore the tap.
                    if (intent.resolveActivity(packageManager) != null) startActivity(intent)
                }
            })
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(ViewIds.layoutContactsPhone))
        }

        // The contacts heading disappears only when all three lines (contact info, address, phone)
        // are blank.
        if (clubDetailsHeaderInfo.contactInfo
                .isBlank() && address.isBlank() && clubDetailsHeaderInfo.phone.isBlank()
        ) {
            ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textContactsTitle))
        }

        // Web
        if (!clubDetailsHeaderInfo.website.isBlank()) {
            findViewById<SolnotorTextView>(ViewIds.textContactWebsite).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        var webUrl = clubDetailsHeaderInfo.website
                        if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
                            webUrl = "http://$webUrl"
                        }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                        startActivity(intent)
                    } catch (ex: NullPointerException) {
                        Log.e(logTag,
                            "setWebSite",
                            ex)
                    } catch (ex: ActivityNotFoundException) {
                        Log.e(
                            logTag,
                            "setWebSite, no url",
                            ex
                        )
                    }
                }
            })
        } else ViewUtils.hide(findViewById<SolnotorTextView>(ViewIds.textContactWebsite))
    }

    /**
     * The SwipeRefreshLayout serves only as a loading indicator; onCreate disables the pull
     * gesture.
     */
    private fun setRefreshing(refreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(ViewIds.layoutFacilityLoading).setRefreshing(refreshing)
    }

    private fun setupFacilityMap(facility: FacilityInfo) {
        // Stored before the hidden-location check so the join flow and favorites still work when
        // the map is not shown.
        this.facility = facility
        val facilityPosition = Position(facility.latitude, facility.longitude)
        if (FacilityUtils.isLocationHidden(facility.facilityId)) {
            ViewUtils.hide(findViewById<MapWrapperView>(ViewIds.mapView))
            return
        }

        // Each map manager arrives through LiveData once the map is ready, so styling, the marker
        // and the camera are applied whenever they become available.
        findViewById<MapWrapperView>(ViewIds.mapView).behaviorManagerLiveData.observeChanges(this) { mapBehaviorManager ->
            mapBehaviorManager.setCompassEnabled(false)
            mapBehaviorManager.setPadding(0, 0, 0, 0)
            mapBehaviorManager.setMapStyle(lightDarkHelper.mapStyle)
        }

        findViewById<MapWrapperView>(ViewIds.mapView).elementManagerLiveData.observeChanges(this) { mapElementManager ->
            mapElementManager.addMarker(MapMarker {
                position = facilityPosition
                title = facility.name
                // The pin is tinted with the shared facility color; if the drawable cannot be
                // loaded the marker gets a null icon.
                val drawable = getDrawable(R.drawable.ic_pin)
                drawable?.run {
                    setTint(FacilityUtils.PIN_TINT)
                    icon = this
                } ?: run { icon = null }
            })
        }

        // Centers the camera on the facility with fixed zoom and angle values.
        findViewById<MapWrapperView>(ViewIds.mapView).cameraManagerLiveData.observeChanges(this) { mapCameraManager ->
            mapCameraManager.moveCamera(
                facilityPosition,
                12f,
                30f
            )
        }

        // Tapping the map hands the facility position to MapNavigator for directions.
        findViewById<MapWrapperView>(ViewIds.mapView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MapNavigator.launch(this@FacilityLocatorInfoActivity, facilityPosition)
            }
        })
    }

    /**
     * Order matters: the helper exists before loading, the map receives onMapCreate before its
     * managers are observed, and refresh is disabled so the spinner is driven only from code.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facility_locator_info)

        initLightDarkHelper()

        findViewById<MapWrapperView>(ViewIds.mapView).onMapCreate(savedInstanceState)
        setupToolbar()

        findViewById<SwipeRefreshLayout>(ViewIds.layoutFacilityLoading).setEnabled(false)
        loadFacility(resolveFacilityId())

        AnalyticsHelper.getInstance().logEvent("ClubInfo")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_facility_locator_info, menu)
        val item = menu.findItem(R.id.action_favorite)
        item?.run {
            MenuUtils.tintIcon(this, getSecondaryColor(this@FacilityLocatorInfoActivity))
        }

        // Shared by the app bar listener and the favorite callbacks so a new icon gets the tint
        // for the current bar state: secondary color when expanded, accent when collapsed.
        var color = getSecondaryColor(this)

        val listener = object : AppBarStateListener() {
            override fun onExpanded() {
                color = getSecondaryColor(this@FacilityLocatorInfoActivity)
                findViewById<Toolbar>(ViewIds.toolbar).setTitleTextColor(color)
                item?.run {
                    icon?.setTint(color)
                }
            }

            // When collapsed, the expanded title and the toolbar title are made transparent and
            // the collapsing layout shows its collapsed title in the secondary color.
            override fun onCollapsed() {
                color = ContextCompat.getColor(
                    this@FacilityLocatorInfoActivity,
                    R.color.accent_colour
                )
                findViewById<CollapsingToolbarLayout>(ViewIds.layoutCollapsingToolbar).setCollapsedTitleTextColor(
                    getSecondaryColor(this@FacilityLocatorInfoActivity)
                )
                findViewById<CollapsingToolbarLayout>(ViewIds.layoutCollapsingToolbar).setExpandedTitleColor(
                    Color.TRANSPARENT
                )
                findViewById<Toolbar>(ViewIds.toolbar).setTitleTextColor(Color.TRANSPARENT)

                item?.run {
                    icon?.setTint(color)
                }
            }
        }

        findViewById<AppBarLayout>(ViewIds.appBar).addOnOffsetChangedListener(listener)

        item?.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                // Does nothing until a facility has loaded; the state and icon change only after
                // the add or remove call succeeds.
                facility?.run {
                    if (favorite) {
                        viewModel.removeFavorite(this@FacilityLocatorInfoActivity, facilityId)
                            .observe(
                                this@FacilityLocatorInfoActivity,
                                object : DataCallback<Set<String>>() {
                                    override fun onSuccess(data: Set<String>) {
                                        // The returned set of favorite ids is saved to user
                                        // preferences so they stay in step with the server result.
                                        viewModel.getUserPreferences().setFavoriteFacilities(data);
                                        favorite = false
                                        menuItem.setIcon(R.drawable.ic_favorite)
                                        menuItem.icon?.setTint(color)
                                    }
                                })
                    }else{
                        viewModel.addFavorite(this@FacilityLocatorInfoActivity, facilityId)
                            .observe(
                                this@FacilityLocatorInfoActivity,
                                object : DataCallback<Set<String>>() {
                                    override fun onSuccess(data: Set<String>) {
                                        viewModel.getUserPreferences().setFavoriteFacilities(data);
                                        favorite = true
                                        menuItem.setIcon(R.drawable.ic_favorite_fill)
                                        menuItem.icon?.setTint(color)
                                    }
                                })
                    }

                }
                // Returning false leaves the click unconsumed, so normal options item handling
                // still runs.
                return false;
            }
        })

        // Fetches the starting favorite state to pick the filled or outline icon; it uses the
        // resolved id, not `facility`, because the record may not have loaded yet.
        viewModel.isFavorite(this, resolveFacilityId())
            .observe(this, object : DataCallback<Boolean>() {
                override fun onSuccess(data: Boolean) {
                    favorite = data
                    item?.setIcon(
                        if (favorite) R.drawable.ic_favorite_fill else R.drawable.ic_favorite
                    )
                    item?.icon?.setTint(color)
                }
            })

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The map is destroyed before super.onDestroy; the other callbacks forward to the map after
     * super.
     */
    override fun onDestroy() {
        findViewById<MapWrapperView>(ViewIds.mapView).onMapDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapWrapperView>(ViewIds.mapView).onMapLowMemory()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapWrapperView>(ViewIds.mapView).onMapPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapWrapperView>(ViewIds.mapView).onMapResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapWrapperView>(ViewIds.mapView).onMapSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        findViewById<MapWrapperView>(ViewIds.mapView).onMapStart()
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapWrapperView>(ViewIds.mapView).onMapStop()
    }
}
