/*
 * Restricts swipe paging by direction. isSwipeAllowed decides each touch event from the direction
 * field, and both onInterceptTouchEvent and onTouchEvent consult it before delegating to
 * ViewPager. For LEFT and RIGHT it keeps the x of the last ACTION_DOWN as shared state.
 */
package com.solnotor.mywellness.v2.features.training.program.wizard.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class DirectionViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    enum class Direction {HORIZONTAL, LEFT, RIGHT, NONE}

    var direction = Direction.HORIZONTAL
    private var touchStartX = 0f

    open fun isSwipeAllowed(event: MotionEvent?): Boolean { return when (direction) {
        Direction.HORIZONTAL -> true
        Direction.NONE -> false
        else -> {
            when {
                event?.action == MotionEvent.ACTION_DOWN -> touchStartX = event.x
                event?.action == MotionEvent.ACTION_MOVE -> {
                    val dX = event.x - touchStartX
                    // RIGHT blocks a finger moving right and LEFT blocks one moving left, both
                    // measured from the down point. For example, with RIGHT, a down at x=100 and a
                    // move to x=150 give dX=50, so the swipe is refused. dX=0 is allowed.
                    if (dX > 0 && direction == Direction.RIGHT || dX < 0 && direction == Direction.LEFT) {
                        return false
                    }
                }
            }
            true
        }
    } }

    /**
     * Both entry points share the check, so a refused event is neither intercepted from children
     * nor handled by the pager.
     */
    override fun onInterceptTouchEvent(event: MotionEvent) =
        when {
            isSwipeAllowed(event) -> super.onInterceptTouchEvent(event)
            else -> false
        }

    override fun onTouchEvent(event: MotionEvent?): Boolean =
        when {
            isSwipeAllowed(event) -> super.onTouchEvent(event)
            else -> false
        }
}
