package com.solnotor.mywellness.v2.features.scan

import android.app.Activity
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity
import com.solnotor.mywellness.v2.features.scan.model.ScanType

/** The QR/NFC scanner that Home starts for result (request 80); its results come back as 15 or 16. */
class ScanActivity : PlainScreenActivity(R.string.scan_qr_title) {
    companion object {
        fun startScan(activity: Activity, fromWorkout: Boolean, type: ScanType) =
            activity.startActivityForResult(Intent(activity, ScanActivity::class.java).putExtra("fromWorkout", fromWorkout).putExtra("type", type.name), 80)

        /** Hands an NFC tag intent to the scanner. */
        fun startScanFromIntent(activity: Activity, fromWorkout: Boolean, type: ScanType, tag: Intent) =
            activity.startActivityForResult(
                Intent(activity, ScanActivity::class.java).putExtra("fromWorkout", fromWorkout).putExtra("type", type.name)
                    .putExtra("tagIntent", tag), 80
            )
    }
}
