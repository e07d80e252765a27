/*
 * Shows the Other menu as a vertical list of text rows inside a scroll view, built in code rather
 * than from a layout. onCreateView makes the empty list, onViewCreated observes OtherInterface's
 * menu for as long as the view lives, and show replaces all rows on every new value. With an
 * itemId argument, the rows are the children of the item with that id, found anywhere in the tree.
 */
package com.solnotor.mywellness.v2.features.home.other

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.v2.features.home.other.data.OtherInterface
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory

/**
 * The "Other" tab of Home: the menu that OtherInterface builds, one row an item; a tap hands the
 * row's id back to it, and the permission results that Home passes to its tab go there too.
 * Given an item id (SettingsActivity's "itemId"), it lists that item's children instead.
 */
class OtherFragment : Fragment() {
    /**
     * A getter, so the factory is asked again at each use; requireContext makes this usable only
     * while the fragment is attached.
     */
    private val other: OtherInterface get() = InterfaceFactory.getOtherInterface(requireContext())
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as AppCompatActivity
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed, so show
        // only ever fills the list of the current view.
        other.getOther(activity).observe(viewLifecycleOwner) { resource ->
            val itemId = arguments?.getString("itemId")
            // Without an itemId the top level is shown. An id that is found nowhere, or an item
            // with null children, shows an empty list. A resource without data leaves the current
            // rows as they are.
            resource.data?.let { items -> show(activity, if (itemId == null) items else find(items, itemId)?.children.orEmpty()) }
        }
    }

    /**
     * Checks the ids of this level first, then searches each item's children in order, so with
     * duplicate ids the shallowest, earliest match wins.
     */
    private fun find(items: List<OtherInterface.Item>, id: String): OtherInterface.Item? =
        items.firstOrNull { it.id == id } ?: items.firstNotNullOfOrNull { find(it.children.orEmpty(), id) }

    private fun show(activity: AppCompatActivity, items: List<OtherInterface.Item>) {
        list.removeAllViews()
        // 16dp in pixels: at a density of 2.0 this is 32 px, used both for the row padding and for
        // the gap to the icon.
        val padding = (16 * resources.displayMetrics.density).toInt()
        items.forEach { item ->
            list.addView(TextView(activity).apply {
                text = listOfNotNull(item.title, item.subtitle).joinToString("\n")
                setPadding(padding, padding, padding, padding)
                item.icon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                compoundDrawablePadding = padding
                if (item.type == OtherInterface.ItemType.TITLE) setTypeface(typeface, Typeface.BOLD)
                else setOnClickListener { other.onOtherItemClicked(activity, item.id) }
            })
        }
    }

    @Deprecated("Home hands its permission results to the fragment in its container")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        other.onRequestPermissionsResult(requireContext(), requestCode, permissions, grantResults)
    }
}
