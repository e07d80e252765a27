/*
 * Shows a bottom sheet with a facility's barcode drawn as a CODE_128 image, its raw text and the
 * facility name, and lets the user switch to a number-input dialog. newInstance packs five values
 * into the fragment arguments, and onCreate reads them back into the lateinit fields before
 * onViewCreated uses them to fill the layout. Tapping the input-number view dismisses this sheet
 * and opens FacilityBarcodeInputDialog with the same five values, so the two sheets share state
 * only through these arguments.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.zxing.BarcodeFormat
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.common.android.utils.extensions.logError
import com.solnotor.mywellness.utils.dimens.DensityUtils
import com.solnotor.mywellness.v2.utils.BarcodeGenerator
import com.solnotor.sdk.theme.widget.SolnotorImageView
import com.solnotor.sdk.theme.widget.SolnotorTextView

class BarcodeImageBottomSheet : BottomSheetDialogFragment() {

    private lateinit var barcode: String
    private var isAuto: Boolean = false
    private lateinit var facilityName: String
    private lateinit var facilityId: String
    private lateinit var screenTitle: String


    /**
     * Draws the barcode at 228 by 115 dp, converted to pixels. Any exception from the generator is
     * logged and null is returned, so the caller leaves the image view as it is.
     */
    fun generateBarcodeBitmap(barcode: String): Bitmap? {
        var bmp: Bitmap? = null
        try {
            bmp = BarcodeGenerator.createBitmap(
                barcode, BarcodeFormat.CODE_128,
                DensityUtils.dpToPx(228),
                DensityUtils.dpToPx(115)
            )
        } catch (e: Exception) {
            // logError receives an empty string when the exception has no message.
            logError(e.message ?: "")
        }

        return bmp;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.DefaultBottomSheetDialogTheme
        )
        // Only the title has a fallback, an empty string; the other strings use !!, so a missing
        // key throws here in onCreate.
        screenTitle = requireArguments().getString("bundle_title", "")
        facilityId = requireArguments().getString("bundle_facility_id")!!
        facilityName = requireArguments().getString("bundle_facility_name")!!
        // getBoolean returns false when the key is absent.
        isAuto = requireArguments().getBoolean("bundle_is_auto")
        // This key is upper-case, unlike the others, and must match the key written in newInstance
        // exactly.
        barcode = requireArguments().getString("BUNDLE_BARCODE")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_facility_barcode_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With an empty title, the title view keeps whatever text the layout provides.
        if (!screenTitle.isEmpty()) {
            view.findViewById<SolnotorTextView>(ViewIds.barcodeImageTitleView).text = screenTitle
        }

        view.findViewById<SolnotorImageView>(ViewIds.barcodeInputNumberView).setOnClickListener {
            // The sheet is dismissed first, and the input dialog is then shown on the activity's
            // fragment manager rather than on this sheet's own manager.
            dismiss()

            FacilityBarcodeInputDialog.create(
                screenTitle,
                facilityId,
                facilityName,
                isAuto,
                barcode
            )
                .show(
                    requireActivity().supportFragmentManager,
                    "FacilityBarcodeInputNumberBottomSheetDialogFragment"
                )
        }

        view.findViewById<SolnotorTextView>(ViewIds.barcodeImageClubNameView).text = facilityName
        // If generation fails, the image view keeps its layout default, but the barcode text below
        // is still set.
        generateBarcodeBitmap(barcode)?.let {
            view.findViewById<SolnotorImageView>(ViewIds.barcodeImageView).setImageBitmap(it)
        }
        view.findViewById<SolnotorTextView>(ViewIds.barcodeTextView).text = barcode
    }


    companion object {

        fun newInstance(
            title: String,
            facilityId: String,
            facilityName: String,
            isAuto: Boolean,
            barcode: String
        ): BarcodeImageBottomSheet {

            // The values go into arguments rather than fields so that Android restores them when
            // it recreates the fragment.
            return BarcodeImageBottomSheet().apply {

                val bundle = Bundle().apply {
                    putString("bundle_title", title)
                    putString("bundle_facility_id", facilityId)
                    putString("bundle_facility_name", facilityName)
                    putBoolean("bundle_is_auto", isAuto)
                    putString("BUNDLE_BARCODE", barcode)
                }
                arguments = bundle
            }
        }
    }
}
