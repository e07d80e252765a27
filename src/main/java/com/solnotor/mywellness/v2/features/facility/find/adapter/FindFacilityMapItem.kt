/*
 * Turns an SDK Facility into a FastAdapter list row for the map screen. It adds a distance when
 * the user's position is known. Distance is worked out by converting the facility to a ClubSummary
 * and measuring from that to the position as an android Location. The result is rounded to an Int
 * and formatted for display. As in FindFacilityItem, the factory derives identifiers from the
 * facility id hash, bindView sets the views and click listeners, and unbindView removes the
 * listeners.
 */
package com.solnotor.mywellness.v2.features.facility.find.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.app.ui.view.ViewUtils
import com.solnotor.mywellness.facility.FacilityTextFormatter
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.geo.position.toLocation
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.getAddressLine
import com.solnotor.mywellness.v2.features.facility.find.map.mapping.toGeoFacilityItem
import com.solnotor.mywellness.v2.utils.views.distanceToLocation
import com.solnotor.mywellness.v2.utils.views.load
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import kotlin.math.roundToInt

class FindFacilityMapItem(val facility: Facility, val location: Position?, val listener: MapItemListener) : AbstractItem<FindFacilityMapItem, FindFacilityMapItem.ViewHolder>() {

    interface MapItemListener {
        fun onInfoClicked(fac: Facility)

        fun onItemClicked(fac: Facility)
    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_find_facility_map
    }

    override fun getType(): Int {
        // This view type differs from FindFacilityItem's, so both row kinds can live in one
        // adapter.
        return R.id.fastadapter_findfacilityitem_map_id
    }

    class ViewHolder(itemView: View) : FastAdapter.ViewHolder<FindFacilityMapItem>(itemView) {
        private val rootView: View = itemView

        private val distanceText = itemView.findViewById<TextView>(R.id.textDistance)

        private val moreSeparatorText = itemView.findViewById<TextView>(R.id.textMoreSeparator)

        private val headerText = itemView.findViewById<TextView>(R.id.textHeader)

        private val facilityImage = itemView.findViewById<ImageView>(R.id.imageFacility)

        private val detailLine1Text = itemView.findViewById<TextView>(R.id.textDetailLine1)

        private val detailLine2Text = itemView.findViewById<TextView>(R.id.textDetailLine2)

        private val infoImage = itemView.findViewById<ImageView>(R.id.imageInfo)

        override fun bindView(item: FindFacilityMapItem, payloads: List<Any>) {
            val facility = item.facility
            // With a position, distance and separator are shown. The value goes through
            // toGeoFacilityItem, because distanceToLocation works on a ClubSummary.
            item.location?.let {
                ViewUtils.show(distanceText)
                ViewUtils.show(moreSeparatorText)
                val geoFacilityItem = facility.toGeoFacilityItem()
                // roundToInt rounds half away from zero, so 1234.5 becomes 1235 before it is
                // formatted.
                val distance = geoFacilityItem.distanceToLocation(it.toLocation()).roundToInt()
                distanceText.text = FacilityTextFormatter.formatDistance(facilityImage.context, distance)
            } ?: run {
                ViewUtils.hide(distanceText)
                ViewUtils.hide(moreSeparatorText)
            }
            // This catches the case where the formatter returned empty text even though a position
            // was given.
            if (distanceText.text.isEmpty()) moreSeparatorText.visibility = View.GONE

            headerText.text = facility.facilityName

            // Here the whole root view takes the tap, unlike FindFacilityItem, which uses an inner
            // container.
            rootView.setOnClickListener {
                item.listener.onItemClicked(facility)
            }

            ViewUtils.show(facilityImage)
            // A logo is loaded only when it is non-null and not blank.
            facility.logo?.takeIf { it.isNotBlank() }?.let { logoUrl ->
                facilityImage.load(logoUrl)
                // return@let makes the lambda yield Unit, which is never null, so the elvis branch
                // below cannot run after a load, whatever load returns.
                return@let
            } ?: run {
                // A null or blank logo clears the image, so a recycled view does not keep showing
                // another facility's logo.
                facilityImage.setImageDrawable(null)
            }

            detailLine1Text.text = facility.address
            // Gives a second line such as "20121 Milan MI", built from postcode, city and state.
            detailLine2Text.text = facility.getAddressLine()

            infoImage.setOnClickListener {
                item.listener.onInfoClicked(facility)
            }
        }

        override fun unbindView(item: FindFacilityMapItem) {
            rootView.setOnClickListener(null)
            infoImage.setOnClickListener(null)
        }
    }

    companion object FindFacilityMapItemFactory {
        fun create(facility: Facility, location: Position?, listener: MapItemListener): FindFacilityMapItem =
                FindFacilityMapItem(facility, location, listener).withIdentifier(facility.id.hashCode().toLong())

        /**
         * Every item gets the same position, so all distances are measured from one point.
         */
        fun createAll(list: List<Facility>, location: Position?, listener: MapItemListener): List<FindFacilityMapItem> =
                mutableListOf<FindFacilityMapItem>().apply {
                    list.forEach {
                        add(create(it, location, listener))
                    }
                }
    }
}
