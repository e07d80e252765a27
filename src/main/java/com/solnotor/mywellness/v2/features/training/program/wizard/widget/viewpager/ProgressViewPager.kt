package com.solnotor.mywellness.v2.features.training.program.wizard.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * View pager that keeps track of the furthest page reached through [advanceProgress]
 * and always allows swiping while the current item is before it.
 */
class ProgressViewPager(context: Context, attrs: AttributeSet?) : DirectionViewPager(context, attrs) {

    /**
     * Highest page index reached through advanceProgress. It starts at 0 and is never lowered
     * here.
     */
    var progress = 0

    /**
     * Pages before progress can be swiped both ways whatever the direction setting. From progress
     * on, the direction rule applies.
     */
    override fun isSwipeAllowed(event: MotionEvent?) = progress > currentItem || super.isSwipeAllowed(event)

    /**
     * Moves to next page and records it as the reached progress
     *
     * @param smoothScroll whether to animate the page movement
     * @return {@code true} if the progress has advanced
     */
    fun advanceProgress(smoothScroll: Boolean = true): Boolean {
        if (progress < (adapter?.count ?: 0) && goToNextPage(smoothScroll)) {
            // goToNextPage can report true without the page changing, so progress only counts as
            // advanced when currentItem actually moved past it.
            if (currentItem > progress) {
                progress = currentItem
                return true
            }
        }
        return false
    }

}
