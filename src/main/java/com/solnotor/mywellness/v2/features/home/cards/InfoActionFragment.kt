/*
 * Shows a home card with a title, body text and a background image with rounded corners, all read
 * from its arguments. Clicking the card, or its dismiss icon when that is enabled, is forwarded to
 * the facility area interface together with the card's id. All setup happens in onCreateView, and
 * create fills the arguments Bundle.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.Transformation
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.common.image.loader.loadImage
import com.solnotor.mywellness.base.common.ui.extensions.hide
import com.solnotor.mywellness.sdk.android.core.widget.AspectRatioImageView
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.sdk.theme.widget.SolnotorTextView
import design.system.theme.config.ThemeConfig
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class InfoActionFragment : BaseHomeFragment<Void>() {

    /**
     * Kept as a field because the click lambdas read it after onCreateView returns; it stays ""
     * when there are no arguments.
     */
    private var infoId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_info_action, container, false)
        // Defaults to true, so a fragment with no arguments still shows a working dismiss icon.
        var showDismiss = true
        arguments?.let {
            infoId = it.getString(ARG_ID, "")
            showDismiss = it.getBoolean(ARG_DISMISS, true)
            view.findViewById<SolnotorTextView>(R.id.title).text = it.getString(ARG_TITLE, "")
            view.findViewById<SolnotorTextView>(R.id.content).text = it.getString(ARG_CONTENT, "")

            val imageBackground = view.findViewById<AspectRatioImageView>(R.id.cell_image)

            // The theme's corner radius is converted to Int by truncation, for example 8.7 becomes
            // 8, because RoundedCornersTransformation takes whole pixels; the margin argument is
            // 0.
            val roundingRadius = ThemeConfig.getInstance(requireContext())
                .cornerRadius()
                .toInt()

            // getInt returns 0 when the key is missing.
            imageBackground.loadImage(
                it.getInt(ARG_IMAGE_BACKGROUND),
                listOf<Transformation>(RoundedCornersTransformation(roundingRadius, 0))
            )
        }

        if (showDismiss) {
            view.findViewById<ImageView>(R.id.dismiss).setOnClickListener {
                // If getFacilityAreaInterface returns null, the click does nothing.
                getFacilityAreaInterface()?.onInfoActionDismissClicked(requireContext(), infoId)
            }
        } else {
            view.findViewById<ImageView>(R.id.dismiss).hide()
        }

        // The listener is on the root view, so a tap anywhere on the card outside the dismiss icon
        // counts as a card click.
        view.setOnClickListener {
            getFacilityAreaInterface()?.onInfoActionClicked(requireActivity(), infoId)
        }

        return view
    }

    companion object {

        private const val ARG_ID = "id"

        private const val ARG_TITLE = "title"

        private const val ARG_CONTENT = "content"

        private const val ARG_DISMISS = "dismiss"

        private const val ARG_IMAGE_BACKGROUND = "image_background"

        fun create(id: String, title: String, content: String, backgroundImage: Int, showDismiss: Boolean = true): InfoActionFragment {
            val fragment = InfoActionFragment()
            val bundle = Bundle()
            bundle.putString(ARG_ID, id)
            bundle.putString(ARG_TITLE, title)
            bundle.putString(ARG_CONTENT, content)
            bundle.putInt(ARG_IMAGE_BACKGROUND, backgroundImage)
            bundle.putBoolean(ARG_DISMISS, showDismiss)
            fragment.arguments = bundle
            return fragment
        }
    }
}
