/*
 * Shows a loading view while a FacilityGpsViewModel resolves the selected facility for a chain id
 * taken from the arguments. The result then goes to the host context, if that context implements
 * OnFindFacilityGpsListener. onAttach captures the listener before onActivityCreated starts
 * observing, so emitted results can reach it. A null result triggers the fallback callback instead
 * of onFacilitySelected.
 */
package com.solnotor.mywellness.v2.features.facility.find

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.core.android.model.facility.SelectedFacility
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.v2.features.shared.AutoClearedValues
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.solnotor.mywellness.v2.utils.location.FacilityGpsViewModel

/**
 * Fragment that loads the selected facility and reports it to its listener.
 */
class FindFacilityGpsFragment : BaseFragment() {

    private lateinit var viewModel: FacilityGpsViewModel

    /**
     * Stays null when the host does not implement the interface, so the safe calls below then drop
     * results without effect.
     */
    private var listener: OnFindFacilityGpsListener? by AutoClearedValues.autoCleared(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing bundle or key gives an empty chain id, the same value newInstance stores by
        // default.
        val chainId = arguments?.getString(KEY_CHAIN_ID) ?: ""

        // gets the viewmodel
        viewModel = ViewModelProvider(this).get(FacilityGpsViewModel::class.java)

        // loads the selected facility
        viewModel.loadSelectedFacility(chainId = chainId, context = context!!.applicationContext).observe(this, Observer {
            // Null means no facility was resolved, so the listener is only told to try its own
            // fallback and receives no data.
            if (it == null) {
                listener?.extractFacilityIdFromSelectedChainOrNull()
            } else {
                listener?.onFacilitySelected(it)
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnFindFacilityGpsListener) {
            listener = context
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No layout is inflated; the fragment's whole view is this loading indicator.
        return MyWellnessLoadingView(context!!)

    }

    override fun onDestroyView() {

        super.onDestroyView()

    }


    interface OnFindFacilityGpsListener {

        fun extractFacilityIdFromSelectedChainOrNull()

        fun onFacilitySelected(selectedFacility: SelectedFacility)

    }

    companion object {

        private const val KEY_CHAIN_ID = "chainId"

        /**
         * The id is written under KEY_CHAIN_ID, the key onActivityCreated reads back.
         */
        fun newInstance(chainId: String = ""): FindFacilityGpsFragment = FindFacilityGpsFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CHAIN_ID, chainId)
            }
        }

    }

}
