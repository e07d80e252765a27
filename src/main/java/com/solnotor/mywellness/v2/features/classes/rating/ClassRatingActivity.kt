/*
 * Collects a star score and an optional comment for one calendar event and sends them through
 * ActivityDataViewModel.rateCalendarEvent. Send is enabled only after a score above zero is
 * chosen, and it is disabled while a request runs. Success sets RESULT_OK and finishes. An error
 * re-enables Send and shows the message, or a generic one when the message is blank.
 */
package com.solnotor.mywellness.v2.features.classes.rating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.core.common.data.callback.DataCallback
import com.solnotor.mywellness.presentation.user.viewmodel.ActivityDataViewModel

/**
 * The rating screen of a class event that the result screens open (request 127): a score and an
 * optional comment; once the server has the rating it finishes with RESULT_OK, back cancels.
 */
class ClassRatingActivity : ToolbarActivity() {
    companion object {
        fun createIntent(context: Context, facilityId: String?, calendarEventId: String, days: Int, fromNotification: Boolean, fromBooking: Boolean) =
            Intent(context, ClassRatingActivity::class.java)
                .putExtra("facilityId", facilityId)
                .putExtra("calendarEventId", calendarEventId)
                .putExtra("days", days)
                .putExtra("fromNotification", fromNotification)
                .putExtra("fromBooking", fromBooking)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_rating)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.class_rating_title)
        val score = findViewById<RatingBar>(R.id.class_rating_score)
        val send = findViewById<Button>(R.id.class_rating_send)
        // The listener fires only on change, so Send keeps the layout's initial state until the
        // first rating.
        score.setOnRatingBarChangeListener { _, rating, _ -> send.isEnabled = rating > 0 }
        send.setOnClickListener {
            // Disabling first stops a second tap from sending the rating again while the first
            // call runs.
            send.isEnabled = false
            // toInt cuts off fractional ratings, so 3.5 stars sends 3. A missing days extra sends
            // 0, and a missing event id sends an empty string.
            ViewModelProvider(this).get(ActivityDataViewModel::class.java)
                .rateCalendarEvent(this, intent.getIntExtra("days", 0), intent.getStringExtra("calendarEventId").orEmpty(),
                    score.rating.toInt(), findViewById<EditText>(R.id.class_rating_comment).text.toString())
                .observe(this, object : DataCallback<Boolean> {
                    override fun onSuccess(data: Boolean) {
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun onError(data: Boolean?, message: String) {
                        send.isEnabled = true
                        Toast.makeText(this@ClassRatingActivity, message.ifBlank { getString(R.string.common_generic_error) }, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }
}
