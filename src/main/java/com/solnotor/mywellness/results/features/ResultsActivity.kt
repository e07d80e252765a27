/*
 * Shows results by inflating its layout and placing a ResultsFragment into the container view.
 */
package com.solnotor.mywellness.results.features

import android.os.Bundle
import com.solnotor.mywellness.core.ui.base.BaseActivity
import com.solnotor.mywellness.extensions.showFragment
import com.solnotor.mywellness.results.R

class ResultsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_results)
        // This must follow setContentView so that R.id.container exists.
        showFragment(ResultsFragment(), R.id.container)
    }
}
