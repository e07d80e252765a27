/*
 * Builds a home-screen tile from fragment arguments and opens its link on tap, choosing one of
 * three routes by the auth type argument. newInstance packs seven strings into a Bundle, and
 * onCreateView reads them back with empty defaults. It then fills a PictureInfoView, hiding each
 * text field whose value is blank, and attaches the same three-way dispatch to the tile and to its
 * button. Simple auth opens FacilityWebViewActivity. SSO asks the SsoViewModel for a URL and opens
 * it once the resource succeeds. Any other value opens the URL directly. The loading indicator
 * shown during SSO is hidden on success and again when the view is destroyed.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.presentation.common.livedata.observeResource
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.sdk.android.core.data.DataCallback
import com.solnotor.mywellness.sdk.android.ui.extensions.hide
import com.solnotor.mywellness.v2.features.facility.webview.FacilityWebViewActivity
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.features.home.shared.PictureInfoView
import com.solnotor.mywellness.v2.features.sso.SsoViewModel
import com.solnotor.mywellness.v2.utils.views.hideLoading
import com.solnotor.mywellness.v2.utils.views.openWebPage
import com.solnotor.mywellness.v2.utils.views.showLoading
import com.solnotor.sdk.theme.widget.SolnotorButton
import com.solnotor.sdk.theme.widget.SolnotorTextView

/**
 * Custom tile that opens a link, optionally through simple or SSO authentication
 */
class PortalTileFragment : BaseHomeFragment<Void>() {

    /**
     * SSO Viewmodel of current fragment
     */
    private val ssoViewModel by viewModels<SsoViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These defaults remain when arguments are null, so a tile created without newInstance
        // shows no header, title or subtitle.
        var id = ""
        var header = ""
        var title = ""
        var content = ""
        var image = ""
        var url = ""
        var authType = ""
        arguments?.let {
            id = it.getString("id", "")
            header = it.getString("header", "")
            title = it.getString("title", "")
            content = it.getString("content", "")
            image = it.getString("image", "")
            url = it.getString("url", "")
            // Only auth_type has a non-empty fallback. A missing key becomes TYPE_AUTH_NONE, while
            // an empty string passed through newInstance stays empty; both reach the final branch
            // of the click dispatch.
            authType = it.getString("auth_type") ?: "TYPE_AUTH_NONE"
        }

        val pictureInfoView = PictureInfoView(requireContext())
        // This tile has no button label, so the button stays hidden
        val buttonText = ""
        pictureInfoView.setImage(image)
        // isBlank treats whitespace-only text as blank, so a header of "   " hides the view
        // instead of showing spaces.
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
        if (content.isBlank()) {
            pictureInfoView.findViewById<SolnotorTextView>(R.id.subtitle).hide()
        } else {
            pictureInfoView.findViewById<TextView>(R.id.subtitle).text = content
        }

        // The match is on exact strings. For example, "type_auth_sso" matches neither branch and
        // opens the URL as a plain web page. Both authenticated branches log viewMemberPortalTile
        // with the title before navigating.
        pictureInfoView.setOnClickListener {
            if (authType == "TYPE_AUTH_SIMPLE") {
                AnalyticsHelper.getInstance().logEventWithParams(
                    "viewMemberPortalTile",
                    mapOf(
                        "name" to title
                    )
                )
                // Simple auth hands the raw URL and the title to the in-app facility web view
                // without building any URL first.
                startActivity(FacilityWebViewActivity.newIntent(requireActivity(), url, title))
            } else if (authType == "TYPE_AUTH_SSO") {
                AnalyticsHelper.getInstance().logEventWithParams(
                    "viewMemberPortalTile",
                    mapOf(
                        "name" to title
                    )
                )
                // The SSO URL is observed with the tile's view as lifecycle owner, so no callback
                // runs once the tile is gone.
                ssoViewModel.buildSsoUrl(requireActivity(), url).observeResource(
                    viewLifecycleOwner, object : DataCallback<String> {
                        // Each tap calls buildSsoUrl again and registers a new callback object, so
                        // repeated taps start repeated SSO requests.
                        override fun onLoading() {
                            requireActivity().showLoading()
                        }

                        // The error and message are not shown. The indicator is cleared through
                        // BaseActivity.hideProgress only when the host is a BaseActivity;
                        // otherwise the safe cast yields null and nothing is hidden here.
                        override fun onFailure(error: String?, message: String) {
                            val activity = requireActivity() as? BaseActivity
                            activity?.hideProgress()
                        }

                        // This url parameter shadows the argument read from the Bundle, so the
                        // page opened is the one the view model built, passed with true as the
                        // second argument.
                        override fun onSuccess(url: String) {
                            Log.d("LinkFragment", "loading $url")
                            requireActivity().hideLoading()
                            requireActivity().openWebPage(url, true)
                        }
                    }
                )
            } else {
                // Tiles without a recognised auth type log viewCustomTile, which keeps them apart
                // from member portal tiles in analytics.
                AnalyticsHelper.getInstance().logEventWithParams(
                    "viewCustomTile",
                    mapOf(
                        "name" to title
                    )
                )
                requireActivity().openWebPage(url)
            }
        }

        // The button repeats the tile's dispatch, so tapping the button and tapping the tile lead
        // to the same navigation and analytics event.
        pictureInfoView.findViewById<SolnotorButton>(R.id.button).setOnClickListener {
            if (authType == "TYPE_AUTH_SIMPLE") {
                AnalyticsHelper.getInstance().logEventWithParams(
                    "viewMemberPortalTile",
                    mapOf(
                        "name" to title
                    )
                )
                startActivity(FacilityWebViewActivity.newIntent(requireActivity(), url, title))
            } else if (authType == "TYPE_AUTH_SSO") {
                AnalyticsHelper.getInstance().logEventWithParams(
                    "viewMemberPortalTile",
                    mapOf(
                        "name" to title
                    )
                )
                ssoViewModel.buildSsoUrl(requireActivity(), url).observeResource(
                    viewLifecycleOwner, object : DataCallback<String> {
                        override fun onLoading() {
                            requireActivity().showLoading()
                        }

                        override fun onFailure(error: String?, message: String) {
                            val activity = requireActivity() as? BaseActivity
                            activity?.hideProgress()
                        }

                        override fun onSuccess(url: String) {
                            Log.d("LinkFragment", "loading $url")
                            requireActivity().hideLoading()
                            requireActivity().openWebPage(url, true)
                        }
                    }
                )
            } else {
                AnalyticsHelper.getInstance().logEventWithParams(
                    "viewCustomTile",
                    mapOf(
                        "name" to title
                    )
                )
                requireActivity().openWebPage(url)
            }
        }

        // Edit mode is applied last, to a view that already holds its text, visibility and click
        // listeners.
        if (isEditMode()) {
            applyEditMode(pictureInfoView)
        }
        return pictureInfoView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The SSO callbacks stop with the view, so the loading they would hide goes here
        activity?.hideLoading()
    }

    companion object {

        /**
         * These Bundle keys must match the ones read in onCreateView; the auth type is stored
         * under "auth_type", not "authType".
         */
        fun newInstance(id: String, url: String, header: String, title: String, content: String, image: String, authType: String): PortalTileFragment {
            val fragment = PortalTileFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("url", url)
            bundle.putString("header", header)
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("image", image)
            bundle.putString("auth_type", authType)
            fragment.arguments = bundle
            return fragment
        }

    }

}
