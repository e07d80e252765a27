package com.solnotor.mywellness.v2.features.training.program.wizard.widget.viewpager

import androidx.viewpager.widget.ViewPager

/**
 * Helper method to move to the next page.
 *
 * @param smoothScroll whether to animate the page movement
 * @return {@code false} if the current item is not below the adapter's item count
 */
fun ViewPager.goToNextPage(smoothScroll: Boolean): Boolean {
    // This compares against count, not count - 1, so on the last page it still calls
    // setCurrentItem and returns true. Callers must check whether currentItem changed.
    return if (currentItem < (adapter?.count ?: 0)) {
        setCurrentItem(currentItem + 1, smoothScroll)
        true
    } else {
        false
    }
}

/**
 * Helper method to go to previous page.
 *
 * @param smoothScroll whether to animate the page movement
 * @return {@code false} if it's already at the first page
 */
fun ViewPager.goToPreviousPage(smoothScroll: Boolean = true): Boolean {
    // On page 0 nothing is called and false is returned.
    return if (currentItem > 0) {
        setCurrentItem(currentItem - 1, smoothScroll)
        true
    } else {
        false
    }
}
