/*
 * Adapts ActivitiesViewModel sections to a two-level list with one header per section and one row
 * per activity. It keeps its own copy of the sections, and SectionedAdapter asks for counts and
 * bindings by group and child index into that copy. Rows show a thumbnail and title, and their
 * styling depends on the category and on isSuperCustomApp. Headers pick their title and see-all
 * label from the section, and both kinds of view holder pass taps back through the constructor
 * callbacks.
 */
package com.solnotor.mywellness.v2.features.user.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.common.data.model.ActivityCategory
import com.solnotor.mywellness.core.common.data.model.RecordableActivity
import com.solnotor.mywellness.core.common.view.utils.ViewUtils
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.login.ui.utils.isSuperCustomApp
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView
import com.solnotor.mywellness.v2.utils.views.load
import com.squareup.picasso.Picasso

/**
 * The first callback receives the section whose see-all was tapped, and the second receives the
 * tapped activity.
 */
class ActivitySectionAdapter(private val onSeeAllClick: (ActivitiesViewModel.Section) -> Unit, private val onItemClick: (RecordableActivity) -> Unit) : SectionedAdapter<ActivitySectionAdapter.SectionHeaderViewHolder, ActivitySectionAdapter.ActivityViewHolder>() {

    /**
     * Group positions index this list directly. It changes only in setItems.
     */
    private val items = ArrayList<ActivitiesViewModel.Section>()

    override fun getChildCount(groupPosition: Int): Int {
        return items[groupPosition].activities.size
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun bindChildViewHolder(childViewHolder: ActivityViewHolder, groupPosition: Int, childPosition: Int) {
        childViewHolder.bind(items[groupPosition].activities[childPosition], onItemClick)
    }

    override fun bindGroupViewHolder(groupViewHolder: SectionHeaderViewHolder, groupPosition: Int) {
        groupViewHolder.bind(items[groupPosition], onSeeAllClick)
    }

    override fun createChildViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        return ActivityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false))
    }

    override fun createGroupViewHolder(parent: ViewGroup, viewType: Int): SectionHeaderViewHolder {
        return SectionHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity_title, parent, false))
    }

    fun setItems(items: List<ActivitiesViewModel.Section>) {
        // The incoming elements are copied into the adapter's own list, so later changes to the
        // caller's list object are not seen. The whole list is then rebound.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * ViewHolder of the activity record
     */
    class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every view lookup and listener is set again on each bind, so nothing from a previously
         * bound item survives recycling.
         */
        fun bind(item: RecordableActivity, onRecordClick: (RecordableActivity) -> Unit) {
            // View holders are reused, so both branches set the tint and background. The else
            // branch clears them so sport styling never carries over. Without a thumbnail the
            // previous picture is cleared (and its pending load cancelled).
            if (item.thumbPictureUrl.isEmpty()) Picasso.get().load(null as String?).into(itemView.findViewById<ImageView>(R.id.imageActivity))
            when (item.category) {
                ActivityCategory.Sport -> {
                    if (item.thumbPictureUrl.isNotEmpty()) {
                        // A Sport thumbnail is swapped for its larger variant. For example,
                        // "run_thumb.png" becomes "run_small.png". A URL without that suffix loads
                        // unchanged.
                        itemView.findViewById<ImageView>(R.id.imageActivity).load(item.thumbPictureUrl.replace("_thumb.png", "_small.png"))
                    }
                    // Sport rows take facility colours in super custom apps. Other apps get the
                    // accent tint and the sport background drawable.
                    if (itemView.context.isSuperCustomApp()) {
                        itemView.findViewById<ImageView>(R.id.imageActivity).setColorFilter(ViewUtils.getColor(itemView, R.color.color_facility_primary))
                        itemView.findViewById<ImageView>(R.id.imageActivity).setBackgroundColor(ViewUtils.getColor(itemView, R.color.color_facility_secondary))
                    } else {
                        itemView.findViewById<ImageView>(R.id.imageActivity).setColorFilter(ViewUtils.getColor(itemView, R.color.accent_colour))
                        itemView.findViewById<ImageView>(R.id.imageActivity).background = ContextCompat.getDrawable(itemView.context, R.drawable.background_activity_sport)
                    }
                }
                else -> {
                    if (item.thumbPictureUrl.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.imageActivity).load(item.thumbPictureUrl)
                    }
                    itemView.findViewById<ImageView>(R.id.imageActivity).setColorFilter(null)
                    itemView.findViewById<ImageView>(R.id.imageActivity).background = null
                }
            }

            itemView.findViewById<MyWellnessTextView>(R.id.textTitle).text = item.title
            // The listener is replaced on each bind, so a tap always reports the item currently
            // shown.
            itemView.setOnClickListener {
                onRecordClick(item)
            }
        }
    }

    /**
     * ViewHolder of the section
     */
    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ActivitiesViewModel.Section, onSeeAllClick: (ActivitiesViewModel.Section) -> Unit) {
            (itemView as SectionHeaderView).apply {
                // See-all is hidden only for mode NO and shown for every other mode.
                setSeeAllVisibility(item.seeAllMode != ActivitiesViewModel.SeeAllMode.NO)
                // Only Class and Sport have their own titles, and any other category gets the
                // recents title.
                setTitle(context.getString(when (item.category) {
                    ActivityCategory.Class -> R.string.activity_classes_title
                    ActivityCategory.Sport -> R.string.activity_sports_title
                    else -> R.string.activity_recents_title
                }))
                // LESS shows the collapse label, and any other mode, NO included, shows the
                // see-all label.
                setSeeAllText(context.getString(when (item.seeAllMode) {
                    ActivitiesViewModel.SeeAllMode.LESS -> R.string.read_less
                    else -> R.string.tile_see_all
                }))
                // The listener captures this bind's section, so the callback gets the section
                // shown in the header.
                setListener {
                    onSeeAllClick(item)
                }
            }
        }
    }
}
