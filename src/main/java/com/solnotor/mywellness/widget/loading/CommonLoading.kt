/*
 * Blocks a screen with a loading dialog the user cannot dismiss: show adds at most one instance
 * under TAG, and hide finds that instance by TAG and dismisses it.
 */
package com.solnotor.mywellness.widget.loading

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView

/** The loading shown over a whole screen: a dialog that the user cannot dismiss. */
class CommonLoading : DialogFragment() {

    /**
     * Setting isCancelable to false makes back presses and outside taps ignored, so only hide ends
     * the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return Dialog(requireContext()).apply {
            setContentView(MyWellnessLoadingView(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        const val TAG = "CommonLoading"

        @JvmStatic
        fun show(activity: FragmentActivity) {
            val manager = activity.supportFragmentManager
            // The dialog is skipped when state is already saved, since showNow would throw then,
            // and when TAG is already present, so repeated calls never stack dialogs.
            if (manager.isStateSaved || manager.findFragmentByTag(TAG) != null) return
            // showNow commits at once, so a hide called right after already finds the fragment.
            CommonLoading().showNow(manager, TAG)
        }

        @JvmStatic
        fun hide(activity: FragmentActivity) {
            (activity.supportFragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
