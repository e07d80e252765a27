package com.solnotor.mywellness.v2.features.thirdparties.lifestyle

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.core.data.resource.Executors
import com.solnotor.mywellness.v2.features.thirdparties.ThirdPartiesViewModel

/**
 * The lifestyle (health data) section of ThirdPartiesActivity: Google Fit and Samsung Health, the
 * chosen one marked. Choosing one links it, and Home connects it on its next start.
 */
class ThirdPartiesLifestyleFragment : Fragment(R.layout.fragment_third_parties_lifestyle) {

    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(ThirdPartiesViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.lifestyle_google_fit).setOnClickListener { link(viewModel::selectGoogleFit) }
        view.findViewById<View>(R.id.lifestyle_samsung_health).setOnClickListener { link(viewModel::selectSHealth) }
        view.findViewById<View>(R.id.lifestyle_unlink).setOnClickListener { link(viewModel::clearProvider) }
        showProvider()
    }

    /** Stores the choice off the main thread while the loading view shows, then marks the chosen provider. */
    private fun link(action: (Context) -> Unit) {
        val context = requireContext().applicationContext
        viewModel.loadingState.value = true
        Executors.getExecutorThreadProvider().execute {
            action(context)
            Executors.getExecutorMainThreadProvider().execute {
                viewModel.loadingState.value = false
                if (view != null) showProvider()
            }
        }
    }

    private fun showProvider() {
        val provider = viewModel.getProvider(requireContext())
        requireView().findViewById<CheckedTextView>(R.id.lifestyle_google_fit).isChecked = provider == "Google Fit"
        requireView().findViewById<CheckedTextView>(R.id.lifestyle_samsung_health).isChecked = provider == "S Healtht"
        requireView().findViewById<View>(R.id.lifestyle_unlink).visibility = if (provider == "none") View.GONE else View.VISIBLE
    }
}
