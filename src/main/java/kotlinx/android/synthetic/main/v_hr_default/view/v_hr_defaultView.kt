/*
 * Exposes the title, the value text and the five zone views of layout v_hr_default from its root
 * View, with a new findViewById search on each read.
 */
package kotlinx.android.synthetic.main.v_hr_default.view

import android.view.View
import android.widget.TextView
import com.solnotor.mywellness.R

// View accessors of layout v_hr_default (as Kotlin Android Extensions generated them)
val View.v_hr_title: TextView get() = findViewById(R.id.v_hr_title)
val View.hrValue: TextView get() = findViewById(R.id.hrValue)
val View.zone_other: View get() = findViewById(R.id.zone_other)
val View.zone_one: View get() = findViewById(R.id.zone_one)
val View.zone_two: View get() = findViewById(R.id.zone_two)
val View.zone_three: View get() = findViewById(R.id.zone_three)
val View.zone_four: View get() = findViewById(R.id.zone_four)
