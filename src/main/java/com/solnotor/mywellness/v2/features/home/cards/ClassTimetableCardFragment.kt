/*
 * Builds a home card that promotes the class timetable, using a PictureInfoView created in code
 * rather than inflated. Its texts come from the fragment arguments, and built-in strings fill an
 * empty title or subtitle. Each text view and the button are hidden when their text is blank. The
 * card and its button both log the same analytics event and pass the resolved title and timetable
 * type to the facility-area interface. Without arguments the card shows the default texts and the
 * placeholder image.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.common.android.utils.extensions.hide
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.features.home.shared.PictureInfoView
import com.solnotor.sdk.theme.widget.SolnotorButton
import com.solnotor.sdk.theme.widget.SolnotorTextView

class ClassTimetableCardFragment : BaseHomeFragment<Void>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // These defaults stay in place when arguments is null, giving the built-in title and
        // subtitle, no header and the placeholder image.
        var header: String = ""
        var title: String = ""
        var subtitle: String = ""
        var imageUrl: String = ""
        // Kept nullable; a null type is passed unchanged to onClassTimetableClicked.
        var classTimetableType: String? = null
        arguments?.let {
            header = it.getString("header", "")
            title = it.getString("title", "")
            subtitle = it.getString("subtitle", "")
            imageUrl = it.getString("imageurl", "")
            classTimetableType = it.getString("class_timetable_type")
        }

        // The check is for empty, not blank. A title of "  " is not empty, so it skips the
        // default, but it is blank, so its view is hidden below.
        if (title.isEmpty())
            title = getString(R.string.facilityarea_classtimetable_title)
        if (subtitle.isEmpty())
            subtitle = getString(R.string.facilityarea_classtimetable_description)
        val root = PictureInfoView(requireContext())
        // The action text comes from resources, so the button is hidden only if that resource
        // string is blank.
        val action: String = getString(R.string.facilityarea_classtimetable_action)

        // This is called even with an empty URL; the placeholder is set after decoration, near the
        // end.
        root.setImage(imageUrl)

        if (header.isBlank()) {
            root.findViewById<SolnotorTextView>(ViewIds.header).hide()
        } else {
            root.findViewById<SolnotorTextView>(ViewIds.header).text = header
        }
        if (action.isBlank()) {
            root.findViewById<SolnotorButton>(ViewIds.button).hide()
        } else {
            root.findViewById<SolnotorButton>(ViewIds.button).text = action
        }

        if (title.isBlank()) {
            root.findViewById<SolnotorTextView>(ViewIds.title).hide()
        } else {
            root.findViewById<SolnotorTextView>(ViewIds.title).text = title
        }

        if (subtitle.isBlank()) {
            root.findViewById<SolnotorTextView>(ViewIds.subtitle).hide()
        } else {
            root.findViewById<SolnotorTextView>(ViewIds.subtitle).text = subtitle
        }

        // Because the resolved title is passed, the interface receives the resource default
        // whenever no title argument was given.
        root.setOnClickListener {
            AnalyticsHelper.getInstance().logEvent("classCalendar")
            // If getFacilityAreaInterface() returns null, a click only logs the event.
            getFacilityAreaInterface()?.onClassTimetableClicked(requireActivity(),title,classTimetableType)
        }


        root.findViewById<SolnotorButton>(ViewIds.button).setOnClickListener {

            AnalyticsHelper.getInstance().logEvent("classCalendar")
            getFacilityAreaInterface()?.onClassTimetableClicked(requireActivity(),title,classTimetableType)
        }


        // shouldDecorate and decorate are inherited from BaseHomeFragment and run before the
        // placeholder image is applied.
        if (shouldDecorate()) {
            decorate(root)
        }

        // Fallback picture when no image URL is given
        if (imageUrl.isBlank())
            root.setImage(R.drawable.facilityarea_classtimetable_placeholder)

        return root

    }

    companion object {
        /**
         * classTimetableType defaults to null; the bundle stores that null, and onCreateView reads
         * it back as null.
         */
        fun newInstance(
            header: String,
            title: String,
            subtitle: String,
            imageUrl: String,
            classTimetableType: String? = null
        ) =
            ClassTimetableCardFragment().apply {
                arguments = Bundle().apply {
                    putString("header", header)
                    putString("title", title)
                    putString("subtitle", subtitle)
                    putString("imageurl", imageUrl)
                    putString("class_timetable_type", classTimetableType)
                }
            }
    }

}
