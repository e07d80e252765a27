package kotlinx.android.synthetic.main.v_hr_small.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solnotor.mywellness.R

// View accessors of layout v_hr_small (as Kotlin Android Extensions generated them)
val View.img_beat: ImageView get() = findViewById(R.id.img_beat)
val View.hrSmallValue: TextView get() = findViewById(R.id.hrSmallValue)
