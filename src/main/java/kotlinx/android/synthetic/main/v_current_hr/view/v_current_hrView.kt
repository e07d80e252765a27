package kotlinx.android.synthetic.main.v_current_hr.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R

// View accessors of layout v_current_hr (as Kotlin Android Extensions generated them)
val View.title: TextView get() = findViewById(R.id.title)
val View.hrRuntimeValueView: TextView get() = findViewById(R.id.hrRuntimeValueView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
