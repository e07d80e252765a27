/*
 * Builds the subscriptions tile on the home screen and opens ProductsListActivity when it is
 * tapped. newInstance stores four strings in a Bundle. onCreateView reads them back, replaces an
 * empty title or description with string resources, and fills a PictureInfoView, hiding blank
 * fields. The tile and its button share one handler, which logs the subscriptionsTile event before
 * starting the products list.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.sdk.android.ui.extensions.hide
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.features.home.shared.PictureInfoView
import com.solnotor.mywellness.v2.features.payments.ProductsListActivity
import com.solnotor.sdk.theme.widget.SolnotorButton
import com.solnotor.sdk.theme.widget.SolnotorTextView

/**
 * Subscriptions tile, opens the products list
 */
class SubscriptionsTileFragment : BaseHomeFragment<Unit>() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        var title = ""
        var description = ""
        var image = ""
        var header = ""
        arguments?.let {
            header = it.getString("header", "")
            // Both forms of getString give an empty string when the key is missing, so every field
            // starts empty unless newInstance supplied it.
            title = it.getString("title") ?: ""
            description = it.getString("description", "")
            image = it.getString("image", "")
        }

        // The fallback checks isEmpty, but the visibility check below uses isBlank. A title of " "
        // therefore skips the resource default and is then hidden, leaving the tile with no title.
        if (title.isEmpty()) title = getString(R.string.payments_tile_title)
        // The description follows the same rule, so the subtitle is hidden only when the given
        // text is whitespace-only.
        if (description.isEmpty()) description = getString(R.string.payments_tile_description)

        val pictureInfoView = PictureInfoView(requireContext())
        // This tile has no button label, so the button stays hidden
        val buttonText = ""
        pictureInfoView.setImage(image)
        if (header.isBlank()) {
            pictureInfoView.findViewById<SolnotorTextView>(R.id.header).hide()
        } else {
            pictureInfoView.findViewById<TextView>(R.id.header).text = header
        }
        if (buttonText.isBlank()) {
            pictureInfoView.findViewById<SolnotorButton>(R.id.button).hide()
        } else {
            pictureInfoView.findViewById<Button>(R.id.button).text = buttonText
        }
        if (title.isBlank()) {
            pictureInfoView.findViewById<SolnotorTextView>(R.id.title).hide()
        } else {
            pictureInfoView.findViewById<TextView>(R.id.title).text = title
        }
        if (description.isBlank()) {
            pictureInfoView.findViewById<SolnotorTextView>(R.id.subtitle).hide()
        } else {
            pictureInfoView.findViewById<TextView>(R.id.subtitle).text = description
        }

        // Analytics is logged before the activity starts, so each tap is counted even if the
        // launch throws.
        pictureInfoView.setOnClickListener {
            AnalyticsHelper.getInstance().logEvent("subscriptionsTile")
            requireContext().startActivity(ProductsListActivity.newIntent(requireContext()))
        }

        // The button runs the same handler as the tile, so either tap logs the same event and
        // opens the same screen.
        pictureInfoView.findViewById<SolnotorButton>(R.id.button).setOnClickListener {
            AnalyticsHelper.getInstance().logEvent("subscriptionsTile")
            requireContext().startActivity(ProductsListActivity.newIntent(requireContext()))
        }

        // Edit mode is applied after text and listeners, as in the portal tile.
        if (isEditMode()) {
            applyEditMode(pictureInfoView)
        }
        return pictureInfoView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * These keys must match the ones read in onCreateView; an empty title or description here
         * selects the resource defaults.
         */
        fun newInstance(header: String, title: String, description: String, image: String): SubscriptionsTileFragment {
            val fragment = SubscriptionsTileFragment()
            val bundle = Bundle()
            bundle.putString("header", header)
            bundle.putString("title", title)
            bundle.putString("description", description)
            bundle.putString("image", image)
            fragment.arguments = bundle
            return fragment
        }

    }

}
