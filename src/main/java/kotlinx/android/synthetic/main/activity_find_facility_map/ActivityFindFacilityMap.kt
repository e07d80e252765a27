/*
 * Activity properties that look up the find-facility-map views by id. Each access searches the
 * view hierarchy again, so the layout must already be set as content. A missing id makes the
 * non-null getter throw instead of returning null.
 */
package kotlinx.android.synthetic.main.activity_find_facility_map

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView

// The view accessors that Kotlin Android Extensions generated for layout activity_find_facility_map.

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * The same-named toolbar property in other packages does not clash; the import decides which one
 * applies.
 */
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.facilityMapSearchView: EditText get() = findViewById(R.id.facilityMapSearchView)
val Activity.btnFacilityMapSearchView: ImageView get() = findViewById(R.id.btnFacilityMapSearchView)
val Activity.facilityRecyclerView: RecyclerView get() = findViewById(R.id.facilityRecyclerView)
val Activity.facilityMapContainerView: View get() = findViewById(R.id.facilityMapContainerView)
/**
 * The map view is found like any other view; its lifecycle is left to the caller.
 */
val Activity.facilityMapView: MapWrapperView get() = findViewById(R.id.facilityMapView)
val Activity.fakeMapPlaceholderView: View get() = findViewById(R.id.fakeMapPlaceholderView)
val Activity.btnFacilityMapFollowView: ImageButton get() = findViewById(R.id.btnFacilityMapFollowView)
/**
 * A MyWellnessLoadingView placed in this layout, separate from the CommonLoading dialog.
 */
val Activity.pageLoading: MyWellnessLoadingView get() = findViewById(R.id.pageLoading)
