/*
 * Builds a home card from six strings packed by newInstance: an image, an optional header, title
 * and description, and an action given as JSON text. onCreateView reads them back with empty
 * defaults, creates a PictureInfoView in code instead of inflating a layout, and hides each text
 * view whose value is blank. Tapping the card parses the action and tries three targets in order:
 * a view intent on its scheme URL, the launch intent of its package, then the store page for that
 * package. Failures along that chain are logged, not shown to the user.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.common.core.utils.extensions.AnalyticsTracker
import com.solnotor.mywellness.common.core.utils.extensions.ColorUtils
import com.solnotor.mywellness.common.core.utils.extensions.ViewUtils
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.features.home.shared.PictureInfoView
import com.solnotor.sdk.theme.widget.SolnotorButton
import com.solnotor.sdk.theme.widget.SolnotorTextView
import org.json.JSONObject

class PictureInfoFragment : BaseHomeFragment<Unit>() {
    companion object {
        fun newInstance(id: String, header: String, title: String, description: String, image: String, action: String) = PictureInfoFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
                putString("header", header)
                putString("title", title)
                putString("description", description)
                putString("image", image)
                putString("action", action)
            }
        }
    }

    /**
     * Arguments are read here rather than in onCreate, so each recreation of the view reads them
     * again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // These defaults cover a missing arguments bundle, and the getString defaults below cover
        // missing keys, so the blank checks never see null.
        var id: String = ""
        var header: String = ""
        var title: String = ""
        var description: String = ""
        var image: String = ""
        var action: String = ""

        arguments?.apply {
            id = getString("id", "")
            header = getString("header", "")
            title = getString("title", "")
            description = getString("description", "")
            image = getString("image", "")
            action = getString("action", "")
        }

        val rootView = PictureInfoView(requireContext())
        rootView.setImage(image)
        // isBlank treats whitespace-only text as empty, so a header of "  " is hidden, not shown.
        if (header.isBlank()) {
            ViewUtils.hide(rootView.findViewById(ViewIds.header))
        } else {
            rootView.findViewById<SolnotorTextView>(ViewIds.header).text = header
        }

        // The button has no label, so it is always hidden
        if ("".isBlank()) {
            ViewUtils.hide(rootView.findViewById(ViewIds.button))
        } else {
            rootView.findViewById<SolnotorButton>(ViewIds.button).text = ""
        }

        if (title.isBlank()) {
            ViewUtils.hide(rootView.findViewById(ViewIds.title))
        } else {
            rootView.findViewById<SolnotorTextView>(ViewIds.title).text = title
        }
        if (description.isBlank()) {
            ViewUtils.hide(rootView.findViewById(ViewIds.subtitle))
        } else {
            rootView.findViewById<SolnotorTextView>(ViewIds.subtitle).text = description
        }
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // An empty or malformed action string makes JSONObject throw, and the catch
                    // below turns that into a log entry with no navigation.
                    val obj = JSONObject(action)
                    // Missing keys come back as "", so for {"packageName":"x"} the scheme URL is
                    // empty and the view intent only wins if some activity resolves an empty URI.
                    val schemeURL = obj.optString("schemeURL", "")
                    val packageName = obj.optString("packageName", "")
                    val manager = requireContext().packageManager
                    val url = Uri.parse(schemeURL)
                    val viewIntent = Intent(Intent.ACTION_VIEW, url)
                    val resolvedActivities = manager.queryIntentActivities(viewIntent, 0)
                    // Any resolving activity takes precedence over the package fallback; with no
                    // resolver and no package name the tap does nothing.
                    if (resolvedActivities.size > 0) {
                        startActivity(viewIntent)
                    } else if (!packageName.isNullOrEmpty()) {
                        // Returns null when the package has no launchable activity on this device,
                        // for example when it is not installed.
                        val launchIntent = manager.getLaunchIntentForPackage(packageName)
                        if (launchIntent != null) {
                            startActivity(launchIntent)
                        } else {
                            // With no launch intent available, the store page for the package is
                            // opened instead.
                            ColorUtils.openStorePage(requireContext(), packageName)
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logError(rootView, "Error AppLauncher, " + e.message)
                }
            }
        })
        // Runs the same scheme, package and store sequence as the card tap, attached to the button
        // view.
        rootView.findViewById<SolnotorButton>(ViewIds.button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    val obj = JSONObject(action)
                    val schemeURL = obj.optString("schemeURL", "")
                    val packageName = obj.optString("packageName", "")
                    val manager = requireContext().packageManager
                    val url = Uri.parse(schemeURL)
                    val viewIntent = Intent(Intent.ACTION_VIEW, url)
                    val resolvedActivities = manager.queryIntentActivities(viewIntent, 0)
                    if (resolvedActivities.size > 0) {
                        startActivity(viewIntent)
                    } else if (!packageName.isNullOrEmpty()) {
                        val launchIntent = manager.getLaunchIntentForPackage(packageName)
                        if (launchIntent != null) {
                            startActivity(launchIntent)
                        } else {
                            ColorUtils.openStorePage(requireContext(), packageName)
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logError(rootView, "Error AppLauncher, " + e.message)
                }
            }
        })

        // Decoration is applied only after the texts are bound and their visibility chosen.
        if (this.shouldDecorate()) {
            this.decorate(rootView)
        }

        // setImage already received the raw string above; a blank value is then replaced by the
        // placeholder drawable.
        if (image.isBlank()) {
            rootView.setImage(R.drawable.placeholder_bg)
        }
        return rootView
    }
}
