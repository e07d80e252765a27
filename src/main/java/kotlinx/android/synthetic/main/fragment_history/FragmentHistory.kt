package kotlinx.android.synthetic.main.fragment_history

import android.view.View
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.results.R

// The view accessors that Kotlin Android Extensions generated for layout fragment_history.

val Fragment.sectionHistory: View get() = requireView().findViewById(R.id.sectionHistory)

val Fragment.history_activity: View get() = requireView().findViewById(R.id.history_activity)

val Fragment.history_no_activity: View get() = requireView().findViewById(R.id.history_no_activity)
