/*
 * View properties that search one view's own subtree, for code holding the inflated root rather
 * than the fragment.
 */
package kotlinx.android.synthetic.main.fragment_facility_area.view

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.shared.widget.SolnotorToolbar

// View accessors of layout fragment_facility_area (as Kotlin Android Extensions generated them)
val View.fv_toolbar: SolnotorToolbar get() = findViewById(R.id.fv_toolbar)
/**
 * Throws when the id is absent below the receiver view.
 */
val View.home_facility_area_title: TextView get() = findViewById(R.id.home_facility_area_title)
/**
 * The Fragment property of the same name lives in another package; imports decide which one
 * applies.
 */
val View.facility_area_content: SwipeRefreshLayout get() = findViewById(R.id.facility_area_content)
