/*
 * When the dialog's confirm callback fires, asks for calendar read and write permissions under
 * request code 101, which DefaultOther.onRequestPermissionsResult checks before it opens the
 * calendar.
 */
package com.solnotor.mywellness.v2.features.home.other.data

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.solnotor.mywellness.dialogs.MwAlertDialog

internal class CalendarSyncCallback(private val activity: AppCompatActivity) : MwAlertDialog.SimpleDialogListener() {

    override fun onConfirm(tag: String?) =
        ActivityCompat.requestPermissions(activity, arrayOf(
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR), 101)
}
