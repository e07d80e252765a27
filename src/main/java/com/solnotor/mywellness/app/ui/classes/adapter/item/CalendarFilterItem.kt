/*
 * A FastAdapter list item for one CalendarFilter that reports taps to a FilterItemListener the
 * screen supplies. bindView takes the row's text, weight and edit-button visibility from the
 * filter and the item's selection state at each bind. FilterItemFactory wraps a list of filters,
 * giving each an identifier derived from the filter's id.
 */
package com.solnotor.mywellness.app.ui.classes.adapter.item

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter

/**
 * A calendar filter in the filters list: a tap selects it; a saved filter (an active one) also
 * has an edit button. The selected filter shows in bold.
 */
class CalendarFilterItem(val filter: CalendarFilter, private val listener: FilterItemListener) :
    AbstractItem<CalendarFilterItem, CalendarFilterItem.ViewHolder>() {

    interface FilterItemListener {
        fun onEditFilter(filter: CalendarFilter)
        fun onSelectFilter(filter: CalendarFilter)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.calendar_filter_name)
        val edit: ImageView = view.findViewById(R.id.calendar_filter_edit)
    }

    /**
     * The item's view type, which FastAdapter uses to choose the layout and holder.
     */
    override fun getType(): Int = R.id.fastadapter_calendar_filter_item_id

    override fun getLayoutRes(): Int = R.layout.item_calendar_filter

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.name.text = filter.name
        // isSelected is AbstractItem's selection state at the time of the bind.
        holder.name.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener { listener.onSelectFilter(filter) }
        // GONE rather than INVISIBLE, so a row without the button takes no space for it.
        holder.edit.visibility = if (filter.isActive) View.VISIBLE else View.GONE
        holder.edit.setOnClickListener { listener.onEditFilter(filter) }
    }

    object FilterItemFactory {
        /**
         * The identifier is the hash of the filter id, so the same filter keeps the same
         * identifier each time the list is rebuilt.
         */
        fun create(filters: List<CalendarFilter>, listener: FilterItemListener) =
            filters.map { CalendarFilterItem(it, listener).withIdentifier(it.id.hashCode().toLong()) }
    }
}
