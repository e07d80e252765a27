/*
 * Shows heart-rate zones as a vertical list of bars, each with a range label, a unit label, a
 * percentage and a formatted time in zone. setZoneList turns the zones into bundles, each holding
 * that zone's share of the summed time and its range label, and then replaces the adapter's data.
 * The constructor adds the RecyclerView, reads the unit label and creates the adapter, and
 * setZoneList depends on that setup having run.
 */
package com.solnotor.mywellness.ui.chart.hr.bar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.sdk.android.core.utils.TimeUtils
import com.solnotor.mywellness.shared.android.ui.utils.ViewUtils
import com.solnotor.mywellness.ui.LayoutIds
import com.solnotor.mywellness.ui.StyleableIds
import com.solnotor.mywellness.ui.ViewIds
import com.solnotor.sdk.theme.widget.SolnotorTextView

class HRBarChartView : FrameLayout {

    @SuppressLint("CustomViewStyleable")
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val recyclerView = RecyclerView(context)
        addView(
            recyclerView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableIds.HRBarChartView
        )
        // A missing attribute gives an empty unit label instead of null.
        unitLabel = typedArray.getString(StyleableIds.HRBarChartView_unit_label) ?: ""
        typedArray.recycle()
        // setupRecyclerView reads recyclerView, so it is assigned before that call.
        this.recyclerView = recyclerView
        setupRecyclerView()
    }

    /**
     * This is assigned only in setupRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hrBarAdapter: BarAdapter
    private val recyclerView: RecyclerView
    private var unitLabel: String

    /**
     * bind multiplies timeInZone by 1000 before formatting it, and range labels truncate the
     * bounds to Long, so 99.9 shows as 99.
     */
    data class HRBarChartZone(
        val timeInZone: Long,
        val color: Int,
        val lowerBound: Float,
        val upperBound: Float
    )

    private fun toPercentageBundles(zoneList: List<HRBarChartZone>): List<BarAdapter.HrBarChartPercentageBundle> {
        /**
         * With a total of zero, every share is 0 rather than a division by zero. For times 30 and
         * 90 the total is 120, which gives 25f and 75f.
         */
        val totalZoneTime = zoneList.sumOf { it.timeInZone }
        return zoneList.map { zone ->
            val percentage = if (totalZoneTime == 0L) 0f else
                (zone.timeInZone * 100f / totalZoneTime.toFloat())
            val rangeLabel = buildRangeLabel(zoneList, zone)
            BarAdapter.HrBarChartPercentageBundle(zone, percentage, rangeLabel, unitLabel)
        }
    }

    private fun buildRangeLabel(
        zoneList: List<HRBarChartZone>,
        targetZone: HRBarChartZone
    ) = when (targetZone) {
        // Branches compare by data-class equality and are checked in order. The zone with the
        // lowest lowerBound gets "< upper", the highest gets "> lower", and a one-zone list gets
        // the "<" form. Any zone equal to those ends gets the same label.
        zoneList.minByOrNull { it.lowerBound } -> "< ${targetZone.upperBound.toLong()}"
        zoneList.maxByOrNull { it.lowerBound } -> "> ${targetZone.lowerBound.toLong()}"
        else -> "${targetZone.lowerBound.toLong()} - ${targetZone.upperBound.toLong()}"
    }

    private class BarAdapter : RecyclerView.Adapter<BarAdapter.ViewHolder>() {

        /**
         * setData copies entries into this adapter-owned list, so later changes to the caller's
         * list do not show.
         */
        private val dataList: ArrayList<HrBarChartPercentageBundle> = arrayListOf()

        private fun getItem(position: Int) = dataList[position]

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.item_card_hr_bar_chart,
                null
            )
        )

        override fun getItemCount(): Int = dataList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        fun setData(dataList: List<HrBarChartPercentageBundle>) {
            this.dataList.clear()
            this.dataList.addAll(dataList)
            // notifyDataSetChanged rebinds every row, matching the whole-list replacement.
            notifyDataSetChanged()
        }

        data class HrBarChartPercentageBundle(
            val zone: HRBarChartZone,
            val percentage: Float,
            val label: String,
            val unitLabel: String
        )

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @SuppressLint("SetTextI18n")
            fun bind(item: HrBarChartPercentageBundle) {
                val labelTextView = itemView.findViewById<SolnotorTextView>(ViewIds.itemHrBarNameView)
                labelTextView.text = item.label
                val unitLabelTextView = itemView.findViewById<SolnotorTextView>(ViewIds.itemHrBarUnitView)
                unitLabelTextView.text = item.unitLabel
                val barView = itemView.findViewById<View>(ViewIds.itemHrBarPercentageBarView)
                barView.setBackgroundColor(item.zone.color)
                val barLayoutParams = barView.layoutParams as LinearLayout.LayoutParams
                // A zero share hides the bar and sets weight 100. Otherwise the weight is the
                // percentage itself, for example 25f.
                if (item.percentage == 0f) {
                    barLayoutParams.weight = 100f
                    ViewUtils.hide(barView)
                } else {
                    ViewUtils.show(barView)
                    barLayoutParams.weight = item.percentage
                }
                // The params are assigned again so the view picks up the new weight.
                barView.layoutParams = barLayoutParams
                val percentageTextView = itemView.findViewById<SolnotorTextView>(ViewIds.itemHrBarPercentageLabelView)
                // The percentage is formatted with one fraction digit requested, and a percent
                // sign is added.
                percentageTextView.text = DateFormatter
                    .formatNumber(item.percentage.toDouble(), 1) + "%"
                val timeInZoneTextView = itemView.findViewById<SolnotorTextView>(ViewIds.itemHrBarTimeTotalView)
                timeInZoneTextView.text = TimeUtils
                    .formatDuration(item.zone.timeInZone * 1000)
            }
        }
    }

    fun setZoneList(zoneList: List<HRBarChartZone>) {
        // Percentages and range labels depend on the whole list. The bars keep the list's order;
        // the "<" and ">" labels go to the lowest and the highest zone, whichever end they are at.
        hrBarAdapter.setData(toPercentageBundles(zoneList))
    }

    private fun setupRecyclerView() = recyclerView.run {
        // layoutParams is non-null here because addView already set FrameLayout params; the width
        // is forced to MATCH_PARENT again.
        layoutParams = layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is off, so a scrolling parent handles scroll gestures.
        isNestedScrollingEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        hrBarAdapter = BarAdapter()
        adapter = hrBarAdapter
    }

}
