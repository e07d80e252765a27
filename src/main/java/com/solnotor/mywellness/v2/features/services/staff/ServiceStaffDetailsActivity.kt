/*
 * Shows one staff member of a service at a facility. onCreate takes the facility, service and
 * staff ids from a deep link path or from intent extras. Only when all three are present does it
 * inflate the layout, set up a collapsing app bar and observe the staff data from
 * ServiceViewModel; otherwise it shows the generic error. Each success calls populateDetails,
 * which fills the texts, makes the header square, loads the images and slider, and wires the
 * availability button. The id fields are read again by that button's click listener.
 */
package com.solnotor.mywellness.v2.features.services.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.core.shared.data.callback.DataCallback
import com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
import com.solnotor.mywellness.dialogs.DialogUtils
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.sdk.android.ui.core.widget.HorizontalScrollBarView
import com.solnotor.mywellness.utils.ScreenUtils
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.v2.data.services.local.model.ServiceStaff
import com.solnotor.mywellness.v2.features.services.ServiceViewModel
import com.solnotor.mywellness.v2.features.services.calendar.CalendarStaffAvailabilityActivity
import com.solnotor.mywellness.v2.features.services.shared.slider.ImageSliderAdapter
import com.solnotor.mywellness.v2.features.shared.AppBarController
import com.solnotor.mywellness.v2.features.shared.widget.recyclerviewpager.RecyclerViewPager
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor
import com.solnotor.mywellness.v2.utils.views.load
import com.solnotor.mywellness.widget.FullScreenImageView

class ServiceStaffDetailsActivity : BaseActivity() {

    /**
     * These start as "" but can become null from getStringExtra. The isNullOrBlank check in
     * onCreate is what the later !! uses rely on.
     */
    private var facilityId: String? = ""
    private var serviceId: String? = ""
    private var staffId: String? = ""
    private lateinit var serviceViewModel: ServiceViewModel
    private lateinit var colorAppBarLayout: AppBarController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For a deep link the ids are path segments 1 to 3, and segment 0 is not used. For
        // example, a path with segments [a, f1, s2, p3] gives facility f1, service s2 and staff
        // p3. With fewer than four segments the ids stay "" and the blank check fails.
        if (Intent.ACTION_VIEW == intent.action) {
            // Deep link: the ids are taken from the path segments
            val segments = intent.data?.pathSegments ?: emptyList<String>()

            if (segments.size >= 4) {
                facilityId = segments[1]
                serviceId = segments[2]
                staffId = segments[3]
            }
        } else {
            facilityId = intent.getStringExtra(KEY_FACILITY_ID)
            serviceId = intent.getStringExtra(KEY_SERVICE_ID)
            staffId = intent.getStringExtra(KEY_STAFF_ID)
        }

        // All three ids must be non-null and non-blank. Otherwise no layout is set and only the
        // generic error is shown.
        if (!facilityId.isNullOrBlank() && !serviceId.isNullOrBlank() && !staffId.isNullOrBlank()) {
            setContentView(R.layout.activity_service_staff_details)

            val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
            setupToolbar(toolbar, true, true, true)

            // The title is blanked on both the action bar and the collapsing layout so that
            // nothing shows while the header is expanded. populateDetails later sets the staff
            // name as the action bar title.
            supportActionBar?.title = ""

            findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar).title = ""

            // The status bar uses the facility's custom color when it has one, and the app's main
            // colour otherwise.
            val statusBarColor = if (FacilityUtils.hasCustomColor) FacilityUtils.customColor else ContextCompat.getColor(this, R.color.main_colour)

            // The controller gets scroll updates because it is added below as the app bar's offset
            // listener.
            colorAppBarLayout = object : AppBarController(this, statusBarColor, toolbar = toolbar) {
                override fun onScrollPercentChanged(statusColor: Int, toolbarColor: Int, startStatusColor: Int, percent: Float) {
                    super.onScrollPercentChanged(statusColor, toolbarColor, startStatusColor, percent)
                    Log.d("ServiceStaffDetails", "percent $percent")
                    // Once the collapse reaches 80% (for example, percent 0.85), the title is
                    // shown. Nothing in this class turns it off again.
                    if (percent >= 0.8) {
                        supportActionBar?.setDisplayShowTitleEnabled(true)
                    }
                }
            }

            findViewById<AppBarLayout>(ViewIds.appbar).addOnOffsetChangedListener(colorAppBarLayout)

            setupStatusBar()

            // Tapping the overlay collapses the app bar with animation.
            findViewById<RelativeLayout>(ViewIds.appbar_overlay).setOnClickListener { findViewById<AppBarLayout>(ViewIds.appbar).setExpanded(false, true) }

            val primaryColor = getPrimaryColor()
            val secondaryColor = getSecondaryColor()
            // The button's background and border use the primary color and its text uses the
            // secondary color. The two swap while the button is pressed.
            findViewById<RoundButton>(ViewIds.staff_detail_availability_button).setCustomizations(RoundButton.builder()
                .backgroundColor(primaryColor)
                .borderColor(primaryColor)
                .textColor(secondaryColor)
                .pressedBackgroundColor(secondaryColor)
                .pressedTextColor(primaryColor)
            )

            serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
            serviceViewModel.getStaff(this, facilityId!!, serviceId!!, staffId!!, true)
                .observe(this, object : DataCallback<ServiceStaff>() {
                    // The loading dialog opened here is closed in onSuccess once the views are
                    // filled.
                    override fun onLoading() {
                        DialogUtils.showLoading(this@ServiceStaffDetailsActivity)
                    }

                    override fun onSuccess(data: ServiceStaff) {
                        populateDetails(data)
                        DialogUtils.hideLoading(this@ServiceStaffDetailsActivity)
                    }
                })
            return
        }
        showGenericError(true)
    }

    /**
     * This can run once per success emission. Every view it sets, including the button listener,
     * is simply overwritten each time.
     */
    private fun populateDetails(staff: ServiceStaff) {
        supportActionBar?.title = staff.getName()

        findViewById<MyWellnessTextView>(ViewIds.staff_detail_title).text = staff.getName()

        findViewById<MyWellnessTextView>(ViewIds.staff_detail_subtitle).text = staff.getSubtitle()

        findViewById<MyWellnessTextView>(ViewIds.staff_detail_infos).text = staff.getInfos(" \u2022 ")

        // The image and the app bar both get a height equal to the screen width, and the image
        // loads at width by that height. On a 1080-pixel-wide screen, for example, the header is
        // 1080 by 1080.
        val width = ScreenUtils.getScreenWidth(this)
        val imageSize = ScreenUtils.getScreenWidth(this)
        val imageView = findViewById<FullScreenImageView>(ViewIds.staff_detail_image)
        imageView.layoutParams = imageView.layoutParams.apply { height = imageSize }
        findViewById<AppBarLayout>(ViewIds.appbar).layoutParams = findViewById<AppBarLayout>(ViewIds.appbar).layoutParams.apply { height = imageSize }

        // When there is no image URL, a local resource is loaded instead of a network image.
        if (staff.getImageUrl().isNotEmpty()) {
            findViewById<FullScreenImageView>(ViewIds.staff_detail_image).load(staff.getImageUrl(), width, imageSize)
        } else {
            findViewById<FullScreenImageView>(ViewIds.staff_detail_image).load(2131231738)
        }
        findViewById<MyWellnessTextView>(ViewIds.staff_detail_about).text = staff.getAbout()

        // The slider appears only if the staff member has extra images. Otherwise the slider and
        // its scroll bar are both hidden.
        if (staff.getImages().isNotEmpty()) {
            val staffImageAdapter = ImageSliderAdapter(this, staff.getImages())
            findViewById<RecyclerViewPager>(ViewIds.staff_detail_slider).run {
                setHorizontalScrollBarEnabled(false)
                layoutManager = LinearLayoutManager(this@ServiceStaffDetailsActivity, LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(true)
                adapter = staffImageAdapter
            }
            // The custom scroll bar tracks the same RecyclerViewPager, so its built-in horizontal
            // scroll bar is turned off above.
            findViewById<HorizontalScrollBarView>(ViewIds.staff_detail_slider_scrollbar).setRecyclerView(findViewById(ViewIds.staff_detail_slider))
        } else {
            ViewUtils.hide(findViewById<RecyclerViewPager>(ViewIds.staff_detail_slider))
            ViewUtils.hide(findViewById<HorizontalScrollBarView>(ViewIds.staff_detail_slider_scrollbar))
        }

        // Expertise entries are joined with newlines, so each one appears on its own line.
        findViewById<MyWellnessTextView>(ViewIds.staff_detail_expertise).text = staff.getExpertise("\n")

        // The click logs an analytics event, then opens the availability calendar with the same
        // three ids this screen was opened with.
        findViewById<RoundButton>(ViewIds.staff_detail_availability_button).setOnClickListener {
            AnalyticsHelper.getInstance().logEvent("checkAvailabilityFromPtDetail")
            startActivity(CalendarStaffAvailabilityActivity.createIntent(this@ServiceStaffDetailsActivity, facilityId!!, serviceId!!, staffId!!))
        }
    }

    companion object {
        /**
         * These keys are used both by createIntent to write the extras and by onCreate to read
         * them back.
         */
        private const val KEY_FACILITY_ID = "facilityId"
        private const val KEY_SERVICE_ID = "serviceId"
        private const val KEY_STAFF_ID = "staffId"

        /**
         * This is the entry used by in-app navigation. Deep links reach onCreate through
         * ACTION_VIEW instead.
         */
        fun createIntent(context: Context, facilityId: String, serviceId: String, staffId: String): Intent {
            return Intent(context, ServiceStaffDetailsActivity::class.java)
                .putExtra(KEY_FACILITY_ID, facilityId)
                .putExtra(KEY_SERVICE_ID, serviceId)
                .putExtra(KEY_STAFF_ID, staffId)
        }
    }
}
