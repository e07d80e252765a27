/*
 * Provides static lookups of a fragment by tag or by id in an activity's support fragment manager,
 * for Java callers; both return null when nothing matches.
 */
package com.solnotor.mywellness.common.core.ui.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentUtils {
    @JvmStatic fun findFragmentByTag(activity: FragmentActivity, tag: String): Fragment? =
        activity.supportFragmentManager.findFragmentByTag(tag)

    @JvmStatic fun findFragmentById(activity: FragmentActivity, @IdRes id: Int): Fragment? =
        activity.supportFragmentManager.findFragmentById(id)
}
