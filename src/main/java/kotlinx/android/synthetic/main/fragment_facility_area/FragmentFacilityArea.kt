/*
 * Fragment properties that find views inside requireView(), so they throw while the fragment has
 * no view, before onCreateView or after onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_facility_area

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView

// The view accessors that Kotlin Android Extensions generated for layout fragment_facility_area.

val Fragment.pageLoading get() = requireView().findViewById<MyWellnessLoadingView>(R.id.pageLoading)

/**
 * The type comes from the generic argument, so the getter passes a missing view on as null.
 */
val Fragment.facility_area_content get() = requireView().findViewById<SwipeRefreshLayout>(R.id.facility_area_content)

val Fragment.fly_scrollview get() = requireView().findViewById<NestedScrollView>(R.id.fly_scrollview)
