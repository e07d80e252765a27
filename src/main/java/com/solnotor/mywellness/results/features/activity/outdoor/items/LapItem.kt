/*
 * Binds one lap row of a FastAdapter list. The item holds the lap number, a ready-made pace text
 * and a bar value with its maximum. bindView copies them into the views that the ViewHolder looks
 * up once.
 */
package com.solnotor.mywellness.results.features.activity.outdoor.items

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.solnotor.mywellness.results.R

/** One lap of an outdoor activity: its number, its pace and a bar of the pace against [max]. */
class LapItem(val lap: Int, val pace: String, val max: Int, val value: Int) : AbstractItem<LapItem, LapItem.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lap: TextView = view.findViewById(R.id.lap_number)
        val bar: ProgressBar = view.findViewById(R.id.lap_bar)
        val pace: TextView = view.findViewById(R.id.lap_pace)
    }

    /**
     * This id must differ from the other item kinds in the adapter, or views would be reused
     * across them.
     */
    override fun getType(): Int = R.id.fastadapter_lap_item_id

    override fun getLayoutRes(): Int = R.layout.item_outdoor_lap

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.lap.text = lap.toString()
        // The maximum is set before progress, so progress is clamped against the new maximum
        // rather than the old one.
        holder.bar.max = max
        holder.bar.progress = value
        holder.pace.text = pace
    }
}
