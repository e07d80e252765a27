/*
 * Shows a home-screen barcode check-in card whose title, description and mode come from the
 * arguments packed by newInstance and read back in onCreate. Once the view exists, onViewCreated
 * binds the texts and reads a private preferences file, so a card the user closed stays hidden on
 * later creations. Tapping the card asks BarcodeViewModel for a barcode for the selected facility.
 * If one comes back it opens a barcode-image bottom sheet, and otherwise a manual-entry dialog.
 * The mode string feeds both the fetch and the dialog through isAutomaticMode.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.facility.viewmodel.BarcodeViewModel
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeResponse
import com.solnotor.mywellness.common.core.data.callback.DataCallback
import com.solnotor.mywellness.common.core.utils.extensions.ColorUtils
import com.solnotor.mywellness.common.core.utils.extensions.ViewUtils
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.utils.views.hideLoading
import com.solnotor.mywellness.v2.utils.views.showLoading
import com.solnotor.mywellness.shared.utils.livedata.LiveDataMerger
import com.solnotor.sdk.theme.widget.SolnotorImageView
import com.solnotor.sdk.theme.widget.SolnotorTextView

class BarcodeCheckinFragment : BaseHomeFragment<Unit>() {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so
     * repeated taps reuse one view model instance.
     */
    private val viewModel: BarcodeViewModel by lazy { ViewModelProvider(this).get(BarcodeViewModel::class.java) }
    /**
     * Assigned in onViewCreated; because it is lateinit, reading it before then throws.
     */
    private lateinit var mPrefs: SharedPreferences
    private val facilityId = FacilityUtils.SELECTED_FACILITY_ID
    private val facilityName = FacilityUtils.SELECTED_FACILITY_NAME
    private lateinit var title: String
    private lateinit var content: String
    private lateinit var actionMode: String

    companion object {
        /**
         * The keys written here must match those read in onCreate; the description is stored under
         * "description" and ends up in content.
         */
        fun newInstance(
            title: String,
            description: String,
            actionMode: String
        ) = BarcodeCheckinFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("description", description)
                putString("mode", actionMode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument and an empty string both fall back to the resource title; a non-empty
        // value such as " " is kept as given.
        title = arguments?.getString("title")?.ifEmpty { getString(R.string.barcode_tile_title) } ?: getString(R.string.barcode_tile_title)
        content = arguments?.getString("description")?.ifEmpty { getString(R.string.barcode_tile_description) } ?: getString(R.string.barcode_tile_description)
        // A missing mode becomes "", which isAutomaticMode treats as not automatic.
        actionMode = arguments?.getString("mode") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_barcode_checkin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPrefs = requireContext().getSharedPreferences("barcode_checkin_data_store", Context.MODE_PRIVATE)

        if (shouldDecorate()) {
            decorate(view)
        }

        requireView().findViewById<SolnotorTextView>(ViewIds.barcodeCardTitle).text = title
        requireView().findViewById<SolnotorTextView>(ViewIds.barcodeCardDescription).text = content

        // The close button below sets this flag and nothing here clears it, so once it is set
        // every later creation of this card starts hidden.
        if (mPrefs.getBoolean("data_store_param_is_close", false)) {
            ViewUtils.hide(view)
        }

        requireView().findViewById<SolnotorImageView>(ViewIds.barcodeCardClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val editor = mPrefs.edit()
                editor.putBoolean("data_store_param_is_close", true)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the click does not block on storage.
                editor.apply()
                ViewUtils.hide(view)
            }
        })

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val activity = requireActivity()

                // Each tap starts a new fetch; the three callbacks drive the loading indicator and
                // choose which screen follows.
                LiveDataMerger.observeResource(viewModel.fetchBarcodeResult(activity, facilityId, isAutomaticMode()), this@BarcodeCheckinFragment, object : DataCallback<BarcodeResponse> {
                    override fun onLoading() {
                        requireActivity().showLoading()
                    }

                    override fun onError(data: BarcodeResponse?, message: String) {
                        requireActivity().hideLoading()

                        // An empty message is replaced by the generic error text, so the dialog
                        // never shows a blank body.
                        val displayMessage = if (message.isEmpty()) getString(R.string.common_error) else message

                        ColorUtils.showAlertDialog(requireActivity(), getString(R.string.common_error), displayMessage, getString(R.string.common_ok))
                    }

                    override fun onSuccess(data: BarcodeResponse) {
                        requireActivity().hideLoading()

                        val code = data.barcode

                        // A null or empty barcode sends the user to manual entry; in the other
                        // branch the barcode is known to be non-empty, which is why the !! below
                        // holds.
                        if (code.isNullOrEmpty()) {

                            val bottomSheetDialog = FacilityBarcodeInputDialog.create(title, facilityId, facilityName, isAutomaticMode())
                            bottomSheetDialog.show(requireActivity().supportFragmentManager, "FacilityBarcodeInputNumberBottomSheetDialogFragment")
                        } else {

                            val bottomSheetDialog = BarcodeImageBottomSheet.newInstance(title, facilityId, facilityName, isAutomaticMode(), data.barcode!!)

                            bottomSheetDialog.show(requireActivity().supportFragmentManager, "FacilityBarcodeInputNumberBottomSheetDialogFragment")
                        }
                    }
                })
            }
        })
    }

    /**
     * Case-insensitive: "Automatic" or "AUTOMATIC" give true, while "" or "auto" give false.
     */
    private fun isAutomaticMode() = actionMode.lowercase() == "automatic"
}
