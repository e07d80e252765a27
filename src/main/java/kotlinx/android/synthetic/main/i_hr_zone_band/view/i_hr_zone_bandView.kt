package kotlinx.android.synthetic.main.i_hr_zone_band.view

import android.view.View
import android.widget.ImageView
import com.solnotor.mywellness.R

// View accessors of layout i_hr_zone_band (as Kotlin Android Extensions generated them)
val View.hrZoneBandFilledView: View get() = findViewById(R.id.hrZoneBandFilledView)
val View.imageView: ImageView get() = findViewById(R.id.imageView)
