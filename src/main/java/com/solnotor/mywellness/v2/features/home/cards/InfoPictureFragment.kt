/*
 * Builds a PictureInfoView in code and fills its image, button label, title and subtitle from the
 * arguments. Any text view whose value is blank is hidden. The card and its button both log the
 * same analytics event and pass the card's id to the facility area interface. When shouldDecorate
 * returns true, decoration is applied last, after all the children are set.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.common.ui.extensions.hide
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.features.home.shared.PictureInfoView
import com.solnotor.sdk.theme.widget.SolnotorButton
import com.solnotor.sdk.theme.widget.SolnotorTextView

class InfoPictureFragment : BaseHomeFragment<Void>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These defaults stay in place when arguments is null, so the view then gets icon 0 and
        // the button, title and subtitle are all hidden.
        var id = ""
        var title = ""
        var content = ""
        var icon = 0
        var action = ""

        arguments?.let {
            id = it.getString(ARG_ID, "")
            title = it.getString(ARG_TITLE, "")
            content = it.getString(ARG_CONTENT, "")
            icon = it.getInt(ARG_ICON, 0)
            action = it.getString(ARG_ACTION, "")
        }

        return PictureInfoView(requireContext()).apply {
            setImage(icon)

            // The header text is always empty, so the header stays hidden
            if ("".isBlank()) {
                findViewById<SolnotorTextView>(R.id.header).hide()
            } else {
                findViewById<SolnotorTextView>(R.id.header).text = ""
            }

            // isBlank also matches whitespace, so an action of "  " hides the button instead of
            // showing an empty label.
            if (action.isBlank()) {
                findViewById<SolnotorButton>(R.id.button).hide()
            } else {
                findViewById<SolnotorButton>(R.id.button).text = action
            }

            if (title.isBlank()) {
                findViewById<SolnotorTextView>(R.id.title).hide()
            } else {
                findViewById<SolnotorTextView>(R.id.title).text = title
            }

            if (content.isBlank()) {
                findViewById<SolnotorTextView>(R.id.subtitle).hide()
            } else {
                findViewById<SolnotorTextView>(R.id.subtitle).text = content
            }

            // The card and the button run the same handler: both log "tpWizard" and forward the
            // same id.
            setOnClickListener {
                AnalyticsHelper.getInstance().logEvent("tpWizard")
                getFacilityAreaInterface()?.onInfoFragmentClicked(requireActivity(), id)
            }

            findViewById<SolnotorButton>(R.id.button).setOnClickListener {
                AnalyticsHelper.getInstance().logEvent("tpWizard")
                getFacilityAreaInterface()?.onInfoFragmentClicked(requireActivity(), id)
            }

            // decorate gets the finished view, so whatever it changes is applied on top of the
            // visibility and text set above.
            if (shouldDecorate()) {
                decorate(this)
            }
        }
    }

    companion object {

        private const val ARG_ID = "id"

        private const val ARG_TITLE = "title"

        private const val ARG_CONTENT = "content"

        /**
         * The button label is stored under the key "info", so read it through ARG_ACTION and not
         * the literal "action".
         */
        private const val ARG_ACTION = "info"

        private const val ARG_ICON = "icon"

        /**
         * Blank title, content or action values are allowed and simply hide the matching view.
         */
        fun create(id: String, title: String, content: String, icon: Int, action: String): InfoPictureFragment {
            val fragment = InfoPictureFragment()
            val bundle = Bundle()
            bundle.putString(ARG_ID, id)
            bundle.putString(ARG_TITLE, title)
            bundle.putString(ARG_CONTENT, content)
            bundle.putString(ARG_ACTION, action)
            bundle.putInt(ARG_ICON, icon)
            fragment.arguments = bundle
            return fragment
        }
    }
}
