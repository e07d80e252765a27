/*
 * Builds a share dialog from the arguments that newInstance stores. The message shows a formatted
 * summary, and the positive button sends that same text through the system chooser. The summary is
 * rebuilt from the arguments on each read, so it is still available after the fragment is
 * recreated.
 */
package com.solnotor.mywellness.v2.features.user.activity.share

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.solnotor.mywellness.R

/** Shows the summary of an activity and hands it to the apps that can share text. */
class ShareActivityFragment : DialogFragment() {

    private val summary: String
        get() = requireArguments().run {
            // Duration is stored in seconds and shown as whole minutes, rounded down. Example:
            // 150.0 seconds divided by 60 gives 2.5, which shows as 2.
            getString(R.string.share_activity_summary, getString(ARG_TITLE), getInt(ARG_MOVE), getInt(ARG_CALORIES),
                (getDouble(ARG_DURATION) / 60).toInt())
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.share_activity_title)
            .setMessage(summary)
            .setPositiveButton(R.string.share_activity_button) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, summary)
                // The chooser lets the user pick any app that accepts plain text through
                // ACTION_SEND.
                startActivity(Intent.createChooser(send, getString(R.string.share_activity_title)))
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_IMAGE = "image"
        private const val ARG_TITLE = "title"
        private const val ARG_MOVE = "move"
        private const val ARG_CALORIES = "calories"
        private const val ARG_DURATION = "duration"

        /** [duration] in seconds. */
        @JvmStatic
        fun newInstance(id: String, imageUrl: String, title: String, move: Int, calories: Int, duration: Double) =
            ShareActivityFragment().apply {
                // The values are kept in the arguments Bundle rather than in fields, because the
                // framework restores arguments when it recreates the dialog.
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                    putString(ARG_IMAGE, imageUrl)
                    putString(ARG_TITLE, title)
                    putInt(ARG_MOVE, move)
                    putInt(ARG_CALORIES, calories)
                    putDouble(ARG_DURATION, duration)
                }
            }
    }
}
