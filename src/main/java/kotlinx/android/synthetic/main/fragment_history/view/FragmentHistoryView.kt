package kotlinx.android.synthetic.main.fragment_history.view

import android.view.View
import com.solnotor.mywellness.results.R
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView

// View accessors of layout fragment_history (as Kotlin Android Extensions generated them)
val View.sectionHistoryHeader: SectionHeaderView get() = findViewById(R.id.sectionHistoryHeader)
