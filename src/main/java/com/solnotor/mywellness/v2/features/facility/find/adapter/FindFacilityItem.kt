/*
 * Turns a LocalFacility into a FastAdapter list row that shows its name, image, address and
 * subtitle, and passes taps on the row and on the info icon to a FacilityActionListener. The
 * companion factory builds the items, and each item's identifier comes from the hash of the
 * facility id, so the adapter can match rows across updates. The ViewHolder looks up its views
 * once. bindView fills them and attaches click listeners that capture the bound facility.
 * unbindView removes those listeners, so a recycled view cannot call back with the facility it
 * showed before.
 */
package com.solnotor.mywellness.v2.features.facility.find.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.app.ui.view.ViewUtils
import com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
import com.solnotor.mywellness.v2.utils.views.load
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * The item keeps the listener itself, so each row can report to a different receiver. All rows
 * built by createAll share one listener.
 */
class FindFacilityItem(val facility: LocalFacility, val listener: FacilityActionListener) : AbstractItem<FindFacilityItem, FindFacilityItem.ViewHolder>() {

    interface FacilityActionListener {
        fun onInfoClicked(fac: LocalFacility)

        fun onItemClicked(fac: LocalFacility)
    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_find_facility
    }

    /**
     * The adapter uses this id resource as the view type. It differs from the one in
     * FindFacilityMapItem, so the two row kinds are never given each other's ViewHolders.
     */
    override fun getType(): Int {
        return R.id.fastadapter_findfacilityitem_id
    }

    class ViewHolder(itemView: View) : FastAdapter.ViewHolder<FindFacilityItem>(itemView) {

        private val rootView: View = itemView

        private val itemContainer = itemView.findViewById<View>(R.id.item_find_facility)

        private val favoriteImage = itemView.findViewById<ImageView>(R.id.imageFavorite)

        private val distanceText = itemView.findViewById<TextView>(R.id.textDistance)

        private val moreSeparatorText = itemView.findViewById<TextView>(R.id.textMoreSeparator)

        private val headerText = itemView.findViewById<TextView>(R.id.textHeader)

        private val headerLayout = itemView.findViewById<View>(R.id.layoutHeader)

        private val textLayout = itemView.findViewById<View>(R.id.layoutText)

        private val facilityImage = itemView.findViewById<ImageView>(R.id.imageFacility)

        private val detailLine1Text = itemView.findViewById<TextView>(R.id.textDetailLine1)

        private val detailLine2Text = itemView.findViewById<TextView>(R.id.textDetailLine2)

        private val infoImage = itemView.findViewById<ImageView>(R.id.imageInfo)

        override fun bindView(item: FindFacilityItem, payloads: List<Any>) {
            val facility = item.facility
            val context = itemView.context

            // This row shows no favourite mark and no distance. The separator is hidden too,
            // because it has nothing to separate here.
            ViewUtils.setVisible(favoriteImage, false)
            ViewUtils.hide(distanceText)
            ViewUtils.hide(moreSeparatorText)
            // The separator is made GONE whenever the distance text is empty. This repeats the
            // hiding above in case that only leaves it invisible.
            if (distanceText.text.isEmpty()) moreSeparatorText.visibility = View.GONE

            headerText.text = facility.name

            // Taps go to itemContainer, not the root view. Each bind replaces the listener, so a
            // recycled holder always reports its current facility.
            itemContainer.setOnClickListener {
                item.listener.onItemClicked(facility)
            }

            ViewUtils.show(facilityImage)
            facilityImage.load(facility.imageUrl)

            detailLine1Text.text = facility.address
            detailLine2Text.text = facility.subtitle

            infoImage.setOnClickListener {
                item.listener.onInfoClicked(facility)
            }
        }

        /**
         * Clearing both listeners drops their captured facility and item until the next bindView.
         */
        override fun unbindView(item: FindFacilityItem) {
            itemContainer.setOnClickListener(null)
            infoImage.setOnClickListener(null)
        }
    }

    companion object FindFacilityItemFactory {
        /**
         * Two facilities whose ids hash to the same Int get the same identifier.
         */
        fun create(facility: LocalFacility, listener: FacilityActionListener): FindFacilityItem =
                FindFacilityItem(facility, listener).withIdentifier(facility.id.hashCode().toLong())

        /**
         * Keeps the input order, and an empty list gives an empty list.
         */
        fun createAll(list: List<LocalFacility>, listener: FacilityActionListener): List<FindFacilityItem> =
                mutableListOf<FindFacilityItem>().apply {
                    list.forEach {
                        add(create(it, listener))
                    }
                }
    }
}
