/*
 * Shows a current heart-rate number and a horizontal row of coloured zone bands, highlighting each
 * band whose range contains that value. Construction inflates the layout, reads a title and a band
 * height from XML attributes and builds the adapter, so the setters can be called as soon as the
 * view exists. setHrValue and setZoneList each store their input and rerun refreshContent, which
 * rebuilds the whole band list with selection flags and hands it to the adapter.
 */
package com.solnotor.mywellness.ui

import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.common.android.view.extensions.dpToPx
import com.solnotor.mywellness.common.android.view.extensions.hide
import com.solnotor.mywellness.common.android.view.extensions.invisible
import com.solnotor.mywellness.common.android.view.extensions.show
import com.solnotor.mywellness.ui.spacing.SpacingItemDecoration
import com.solnotor.sdk.theme.widget.SolnotorFrameLayout
import kotlinx.android.synthetic.main.i_hr_zone_band.view.*
import kotlinx.android.synthetic.main.v_current_hr.view.*
import kotlin.math.roundToInt

class CurrentHRView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SolnotorFrameLayout(context, attrs, defStyleAttr) {

	private var zoneList: List<HrZoneBand> = emptyList()
	private lateinit var zoneBandAdapter: ZoneBandAdapter
	/**
	 * Sentinel meaning no reading yet; while it holds, refreshContent leaves the number text
	 * unchanged.
	 */
	private var hrValue = Float.MIN_VALUE

	init {
		inflate(context, R.layout.v_current_hr, this)

		context.obtainStyledAttributes(attrs, R.styleable.CurrentHRView).let {
			// Height in pixels for each band's filled view, 8dp when the attribute is absent.
			val availableHeight = it.getDimensionPixelSize(
				R.styleable.CurrentHRView_availableHeight,
				dpToPx(8)
			)
			val title = it.getString(R.styleable.CurrentHRView_title)
			// Both values are read before recycle, since the typed array must not be used after
			// it.
			it.recycle()

			title.updateTitle()
			setupZoneBands(availableHeight)
		}
	}

	private fun setupZoneBands(availableHeight: Int) {
		recyclerView.run {
			layoutManager =
				LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
			zoneBandAdapter = ZoneBandAdapter(availableHeight).also { adapter = it }
			// Every band shares the row: the span is capped at the band count.
			addItemDecoration(SpacingItemDecoration(spanCount = Int.MAX_VALUE))
		}
	}

	private fun String?.updateTitle() {
		title.run {
			// isNullOrEmpty resolves to the String receiver, so the title view is hidden for a
			// null or empty string and its text becomes empty.
			if (isNullOrEmpty()) hide() else show()
			text = this@updateTitle ?: ""
		}
	}

	private fun refreshContent() {
		if (hrValue != Float.MIN_VALUE)
			hrRuntimeValueView.text = hrValue.roundToInt().toString()

		zoneBandAdapter.setData(
			zoneList.map { hr ->
				ZoneBandAdapter.HrZoneBandWrapper(
					hr,
					hr.run { lowerBound <= hrValue && upperBound >= hrValue }
				)
			}
		)
	}

	fun setHrValue(hrValue: Float) {
		this.hrValue = hrValue
		refreshContent()
	}

	fun setZoneList(zoneList: List<HrZoneBand>) {
		this.zoneList = zoneList
		refreshContent()
	}

	private class ZoneBandAdapter(
		private val availableHeight: Int
	) : RecyclerView.Adapter<ZoneBandAdapter.ZoneBandViewHolder>() {
		private val dataList = ArrayList<HrZoneBandWrapper>()

		private fun getItem(position: Int): HrZoneBandWrapper = dataList[position]

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneBandViewHolder {
			return ZoneBandViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.i_hr_zone_band, null).apply {
					hrZoneBandFilledView.layoutParams = hrZoneBandFilledView.layoutParams.apply { height = availableHeight }
				}
			)
		}

		override fun onBindViewHolder(holder: ZoneBandViewHolder, position: Int) {
			holder.bind(getItem(position))
		}

		override fun getItemCount() = dataList.size

		fun setData(dataList: List<HrZoneBandWrapper>) {
			this.dataList.clear()
			this.dataList.addAll(dataList)
			// Replaces the whole list and rebinds every item, since no per-item change is tracked.
			notifyDataSetChanged()
		}

		class ZoneBandViewHolder(itemView: View) :
			RecyclerView.ViewHolder(itemView) {

			fun bind(item: HrZoneBandWrapper) {
				itemView.hrZoneBandFilledView.run {
					setBackgroundColor(item.zone.color)
					// Unselected bands are dimmed to 40 percent opacity and their marker image is
					// hidden with invisible() rather than hide().
					alpha = if (item.isSelected) 1f else .4f
				}

				itemView.imageView.run {
					if (item.isSelected) show() else invisible()
				}
			}
		}

		data class HrZoneBandWrapper(val zone: HrZoneBand, val isSelected: Boolean)
	}

	data class HrZoneBand(@ColorInt val color: Int, val lowerBound: Float, val upperBound: Float)

	companion object
}
