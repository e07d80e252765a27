/*
 * Activity properties for the booked-service screen's views, each a new findViewById under a
 * non-null type. Calling them before the layout is set, or on a screen without these ids, throws
 * instead of returning null.
 */
package kotlinx.android.synthetic.main.activity_service_booked

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton

// View accessors of layout activity_service_booked (as Kotlin Android Extensions generated them)
val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById(R.id.swipe_refresh)
/**
 * Shares its name with the toolbar properties of other layout packages; only the import picks
 * which one a file uses.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.collapsing_toolbar: CollapsingToolbarLayout get() = findViewById(R.id.collapsing_toolbar)
val Activity.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
/**
 * The content container is typed as LinearLayout, so a different container class under this id
 * would fail on access.
 */
val Activity.content_container: LinearLayout get() = findViewById(R.id.content_container)
val Activity.service_image: ImageView get() = findViewById(R.id.service_image)
val Activity.service_name: TextView get() = findViewById(R.id.service_name)
val Activity.service_date: TextView get() = findViewById(R.id.service_date)
val Activity.service_start_end_hour: TextView get() = findViewById(R.id.service_start_end_hour)
val Activity.service_facility_room: TextView get() = findViewById(R.id.service_facility_room)
/**
 * Both staff views come from the same layout and are read independently; nothing here ties the
 * image to the name.
 */
val Activity.service_staff_image: ImageView get() = findViewById(R.id.service_staff_image)
val Activity.service_staff_name: TextView get() = findViewById(R.id.service_staff_name)
val Activity.service_description_title: TextView get() = findViewById(R.id.service_description_title)
val Activity.service_description: TextView get() = findViewById(R.id.service_description)
val Activity.service_booking_footer: LinearLayout get() = findViewById(R.id.service_booking_footer)
/**
 * Both action buttons are RoundButton, a type that comes from the SDK's core widgets rather than
 * the platform.
 */
val Activity.service_reschedule: RoundButton get() = findViewById(R.id.service_reschedule)
val Activity.service_book: RoundButton get() = findViewById(R.id.service_book)
