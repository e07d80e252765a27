/*
 * Wraps one ServiceStaff record as a FastAdapter list item that fills a staff row with the name,
 * the joined infos and a thumbnail. The companion builds items whose identifier comes from the
 * staff id's hash, so the adapter can match items when the list is replaced, and createList maps a
 * whole list in order. The ViewHolder looks up its three views once when it is built and refills
 * them on every bindView call.
 */
package com.solnotor.mywellness.v2.features.services.shared.staffitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.v2.data.services.local.model.ServiceStaff
import com.solnotor.mywellness.v2.utils.views.loadCenterInsideDimen
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.AbstractItem

class ServiceStaffItem(val data: ServiceStaff, private val index: Int) : AbstractItem<ServiceStaffItem, ServiceStaffItem.ViewHolder>() {

    override fun getLayoutRes(): Int = R.layout.item_service_staff

    /**
     * The item type is an id resource, so this row gets its own view type in the adapter.
     */
    override fun getType(): Int = R.id.fastadapter_servicestaffitem_id

    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(private val rootView: View) : FastAdapter.ViewHolder<ServiceStaffItem>(rootView) {

        /**
         * The views are found once per holder and reused each time it is recycled. The
         * MyWellnessTextView lookups are stored as plain TextView, which is their supertype.
         */
        private val titleView: TextView = rootView.findViewById<MyWellnessTextView>(ViewIds.staff_title)
        private val subtitleView: TextView = rootView.findViewById<MyWellnessTextView>(ViewIds.staff_subtitle)
        private val imageView: ImageView = rootView.findViewById<ImageView>(ViewIds.staff_image)

        override fun bindView(item: ServiceStaffItem, payloads: List<Any>) {
            titleView.text = item.data.getName()

            // Infos are joined with a comma here, while the details screen joins them with a
            // bullet.
            subtitleView.text = item.data.getInfos(", ")

            // A blank URL (empty or whitespace only) sets the placeholder drawable, which also
            // replaces any image left from the holder's previous item.
            if (item.data.getThumbnailUrl().isNotBlank()) {
                imageView.loadCenterInsideDimen(item.data.getThumbnailUrl(), R.dimen.service_staff_item_width, R.dimen.service_staff_item_height)
            } else {
                imageView.setImageResource(R.drawable.place_holder_user)
            }
        }

        override fun unbindView(item: ServiceStaffItem) {
        }
    }

    companion object {
        /**
         * The identifier is getId().hashCode() widened to Long, so staff with equal ids get equal
         * identifiers.
         */
        fun create(data: ServiceStaff, index: Int): ServiceStaffItem = ServiceStaffItem(data, index).withIdentifier(data.getId().hashCode().toLong())

        /**
         * Every item gets the same index, -1 unless one is passed. An empty input gives an empty
         * list.
         */
        fun createList(list: List<ServiceStaff>, index: Int = -1): List<ServiceStaffItem> {
            val result = mutableListOf<ServiceStaffItem>()
            list.forEach { data -> result.add(ServiceStaffItem.create(data, index)) }
            return result
        }
    }
}
