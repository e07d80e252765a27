package com.solnotor.mywellness.results.features

import android.os.Bundle
import android.view.View
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.results.R

/** The results page: its history section shows the user's last activity. */
class ResultsFragment : BaseFragment(R.layout.fragment_results) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.history_container, HistoryFragment()).commit()
        }
    }
}
