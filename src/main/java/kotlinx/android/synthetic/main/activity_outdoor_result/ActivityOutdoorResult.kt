/*
 * Activity properties for the outdoor result views, resolved against the results module's R ids.
 * Each access repeats findViewById and throws when the id is absent from the current content.
 */
package kotlinx.android.synthetic.main.activity_outdoor_result

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.solnotor.mywellness.results.R
import com.solnotor.mywellness.support.maps.view.MapWrapperView

// The view accessors that Kotlin Android Extensions generated for layout activity_outdoor_result.

val Activity.appbar: AppBarLayout get() = findViewById(R.id.appbar)
/**
 * The underscore names mirror the layout ids exactly, so renaming an id means renaming the
 * property.
 */
val Activity.collapsing_toolbar: CollapsingToolbarLayout get() = findViewById(R.id.collapsing_toolbar)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.map_container: FrameLayout get() = findViewById(R.id.map_container)
/**
 * Declared as MapWrapperView, so a different view class under this id fails with a cast error on
 * access.
 */
val Activity.mapFrameworkView: MapWrapperView get() = findViewById(R.id.mapFrameworkView)
val Activity.loading_view: View get() = findViewById(R.id.loading_view)
val Activity.container: View get() = findViewById(R.id.container)
val Activity.date: TextView get() = findViewById(R.id.date)
val Activity.details: LinearLayout get() = findViewById(R.id.details)
val Activity.spinner_chart_selection: Spinner get() = findViewById(R.id.spinner_chart_selection)
/**
 * Typed only as View, so callers get no button-specific methods without a cast.
 */
val Activity.delete: View get() = findViewById(R.id.delete)
