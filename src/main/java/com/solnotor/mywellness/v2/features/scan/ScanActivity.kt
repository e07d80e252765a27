package com.solnotor.mywellness.v2.features.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.v2.features.scan.model.ScanType

/**
 * Stand-in for the QR/NFC scanner (the camera and the NFC reader are devices): the member types the
 * content of the code instead. An equipment id, or an equipment number (digits), finishes with
 * result 15 (result_equipment_id, result_equipment_n_attr); "programId/facilityId" of a workout
 * wall finishes with 16 (result_workout_wall_training_program_id and _facility_id). Back finishes
 * without a result. Home starts it for request 80.
 */
class ScanActivity : BaseActivity() {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        setTitle(R.string.scan_qr_title)
        findViewById<android.view.View>(R.id.scan_done).setOnClickListener {
            val code = findViewById<EditText>(R.id.scan_code).text.toString().trim()
            val program = code.split("/")
            when {
                code.isEmpty() -> return@setOnClickListener
                program.size == 2 -> setResult(16, Intent().putExtra("result_workout_wall_training_program_id", program[0])
                    .putExtra("result_workout_wall_facility_id", program[1]))
                code.all(Char::isDigit) -> setResult(15, Intent().putExtra("result_equipment_n_attr", code.toInt()))
                else -> setResult(15, Intent().putExtra("result_equipment_id", code))
            }
            finish()
        }
    }
}
