/*
 * Routes every loading and progress call to CommonLoading for the given activity. The progress
 * pair only forwards to the loading pair, so hideLoading ends what showProgress started.
 */
package com.solnotor.mywellness.dialogs

import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.widget.loading.CommonLoading

/** Shows and hides the common loading over a screen. */
object DialogUtils {
    @JvmStatic fun showLoading(activity: FragmentActivity) = CommonLoading.show(activity)
    @JvmStatic fun hideLoading(activity: FragmentActivity) = CommonLoading.hide(activity)
    @JvmStatic fun showProgress(activity: FragmentActivity) = showLoading(activity)
    @JvmStatic fun hideProgress(activity: FragmentActivity) = hideLoading(activity)
}
