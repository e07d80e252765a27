/*
 * Shows a bottom sheet where the user types a facility barcode by hand, checks it through
 * BarcodeViewModel, and on success closes itself and opens BarcodeImageBottomSheet with the typed
 * code. The arguments are packed into a Bundle by create and unpacked in onCreate, which runs
 * before onViewCreated, so every field is set before any view code or callback reads it. A
 * text-change LiveData on the input keeps the confirm button enabled only while there is text.
 * Each confirm click starts a new scan and observes its result through a DataCallback that drives
 * the loading indicator, an error alert, or the hand-off to the image sheet.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.common.data.callback.DataCallback
import com.solnotor.mywellness.base.common.ui.extensions.showAlertDialog
import com.solnotor.mywellness.domain.common.livedata.observeResource
import com.solnotor.mywellness.facility.viewmodel.BarcodeViewModel
import com.solnotor.mywellness.v2.utils.views.getTextChangeLiveData
import com.solnotor.mywellness.v2.utils.views.hideLoading
import com.solnotor.mywellness.v2.utils.views.showLoading
import com.solnotor.sdk.theme.widget.SolnotorButton
import com.solnotor.sdk.theme.widget.SolnotorEditText
import com.solnotor.sdk.theme.widget.SolnotorImageView
import com.solnotor.sdk.theme.widget.SolnotorTextView

class FacilityBarcodeInputDialog : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment's ViewModelStore and created lazily, so the view model is first
     * built on the first confirm click.
     */
    private val viewModel by lazy { ViewModelProvider(this)[BarcodeViewModel::class.java] }

    private lateinit var screenTitle: String

    private lateinit var facilityId: String

    private lateinit var facilityName: String

    private var isAuto: Boolean = false

    private var barcode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.DefaultBottomSheetDialogTheme)

        // A missing title becomes "", and the check in onViewCreated then leaves the layout's own
        // title text in place.
        screenTitle = requireArguments().getString(BUNDLE_TITLE, "")
        // Facility id and name must be in the arguments, because the !! throws a
        // NullPointerException when getString returns null for a missing key; create always puts
        // non-null values here.
        facilityId = requireArguments().getString(BUNDLE_FACILITY_ID)!!
        facilityName = requireArguments().getString(BUNDLE_FACILITY_NAME)!!
        // isAuto is never read here; it is only passed on to BarcodeImageBottomSheet.
        isAuto = requireArguments().getBoolean(BUNDLE_IS_AUTO)
        // Null when create got no barcode, which leaves the input empty; a non-null value is shown
        // in the field.
        barcode = requireArguments().getString(BUNDLE_BARCODE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_facility_barcode_input_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (screenTitle.isNotEmpty()) {
            requireView().findViewById<SolnotorTextView>(R.id.barcodeInputNumberTitleView).text = screenTitle
        }

        requireView().findViewById<SolnotorImageView>(R.id.barcodeInputNumberCloseView).setOnClickListener {
            dismiss()
        }

        val editText = requireView().findViewById<SolnotorEditText>(R.id.barcodeInputNumberInputView)

        barcode?.let {
            editText.setText(it)
        }

        // The confirm button is enabled only while a barcode is typed in
        editText.getTextChangeLiveData().observe(
            this,
            Observer {
                val scanBarcodeButton =
                    requireView().findViewById<SolnotorButton>(R.id.barcodeInputNumberConfirmView)

                // Null and empty text are treated alike, so clearing "123" down to "" disables the
                // button and dims it to half opacity; any single character restores it.
                if (it.isNullOrEmpty()) {
                    scanBarcodeButton.isEnabled = false
                    scanBarcodeButton.alpha = 0.5f
                } else {
                    scanBarcodeButton.isEnabled = true
                    scanBarcodeButton.alpha = 1.0f
                }
            }
        )

        requireView().findViewById<SolnotorButton>(R.id.barcodeInputNumberConfirmView).setOnClickListener {
            // The text is read again at click time rather than taken from the observer, and null
            // text falls back to "" before it is sent to the view model.
            val gymBarcode = requireView()
                .findViewById<SolnotorEditText>(R.id.barcodeInputNumberInputView)
                .text
                ?.toString()
                ?: ""

            // Each click makes a new scanBarcode call and attaches a new observer tied to this
            // fragment's lifecycle.
            viewModel
                .scanBarcode(
                    requireActivity(),
                    facilityId,
                    gymBarcode
                )
                .observeResource(
                    this,
                    object : DataCallback<Unit> {
                        override fun onLoading() {
                            showLoading(requireActivity())
                        }

                        // An empty message is replaced by the generic error string, so the alert
                        // body is never blank.
                        override fun onError(data: Unit?, message: String) {
                            hideLoading(requireActivity())

                            requireActivity().showAlertDialog(
                                getString(R.string.common_error),
                                if (message.isEmpty()) {
                                    getString(R.string.common_error)
                                } else {
                                    message
                                },
                                getString(R.string.common_ok)
                            )
                        }

                        // The loading indicator is hidden before the dialog closes, and the next
                        // sheet is shown on the activity's fragment manager, not on this
                        // fragment's own manager.
                        override fun onSuccess(data: Unit) {
                            hideLoading(requireActivity())

                            dismiss()

                            // gymBarcode is the value captured at click time, so the image sheet
                            // shows exactly what was sent to the scan.
                            BarcodeImageBottomSheet.newInstance(screenTitle, facilityId, facilityName, isAuto, gymBarcode)
                                .show(
                                    requireActivity().supportFragmentManager,
                                    "FacilityBarcodeImageBottomSheetDialogFragment"
                                )
                        }
                    }
                )
        }
    }

    companion object {

        /**
         * The keys are private, so create is the only writer of these arguments.
         */
        private const val BUNDLE_TITLE = "bundle_title"

        private const val BUNDLE_FACILITY_ID = "bundle_facility_id"

        private const val BUNDLE_FACILITY_NAME = "bundle_facility_name"

        private const val BUNDLE_IS_AUTO = "bundle_is_auto"

        private const val BUNDLE_BARCODE = "bundle_barcode"

        /**
         * Leaving barcode as null opens the dialog with an empty input and the confirm button
         * disabled.
         */
        fun create(title: String, facilityId: String, facilityName: String, isAuto: Boolean, barcode: String? = null): FacilityBarcodeInputDialog {
            val fragment = FacilityBarcodeInputDialog()
            val b = Bundle()
            b.putString(BUNDLE_TITLE, title)
            b.putString(BUNDLE_FACILITY_ID, facilityId)
            b.putString(BUNDLE_FACILITY_NAME, facilityName)
            b.putBoolean(BUNDLE_IS_AUTO, isAuto)
            b.putString(BUNDLE_BARCODE, barcode)

            fragment.arguments = b
            return fragment
        }
    }
}
