/*
 * Shows an appointment notification as a dialog and carries the user's choice into the device
 * calendar. The JSON extra is parsed into an AppointmentTask, calendar read and write permissions
 * are checked or requested, and a CalendarManager is created to look the appointment up. Its
 * onInsertRequested or onUpdateRequested callback stores the ids and opens an MwAlertDialog. The
 * dialog's action string is turned by dialogListener into an insert, update or delete call, and
 * the completion callbacks log an event, show a toast and finish.
 */
package com.solnotor.mywellness.notifications.task

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.notifications.task.model.AppointmentTask
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.analytics.AnalyticsHelper
import java.util.Calendar

class NotificationDialogActivity : BaseActivity(),
    CalendarManager.CalendarCallback {

    /**
     * Null until both calendar permissions are granted; the dialog listener uses safe calls, so an
     * action chosen while it is null does nothing.
     */
    private var calendarManager: CalendarManager? = null
    /**
     * Set only in onCreate from the JSON extra; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: AppointmentTask
    /**
     * Both ids keep -1 until a CalendarManager callback sets them; after onInsertRequested alone,
     * appointmentId stays -1.
     */
    private var notificationId = -1
    private var appointmentId: Long = -1

    private fun findAppointmentInCalendar() {
        // The lookup runs only with both permissions; otherwise both are requested under code 516,
        // and the answer comes back through onRequestPermissionsResult, which calls this method
        // again.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.d(
                "mywellness_notification",
                "findAppointmentInCalendar for task id: " + model.taskId + " descr: " +
                        model.description
            )
            // The activity passes itself both as the context and as the callback that receives the
            // lookup's outcome.
            calendarManager = CalendarManager(this, model, this)
            calendarManager!!.findAppointment()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                ),
                516
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_dialog)

        // A missing EXTRA_TYPE counts as 1, and createIntent always sets 1, so every launch
        // through the companion parses the JSON.
        if (intent.getIntExtra("EXTRA_TYPE", 1) == 1) {
            val jsonStr = intent.getStringExtra("EXTRA_JSON_DATA")
            try {
                // If parsing throws, the exception is only printed and no calendar lookup or
                // dialog follows.
                model = Gson().fromJson(jsonStr, AppointmentTask::class.java)
                findAppointmentInCalendar()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only a manager created after the permissions were granted needs releasing.
        if (calendarManager != null) {
            calendarManager!!.release()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            // The code 516 must match the one passed to requestPermissions. An empty grantResults
            // still passes all(), but findAppointmentInCalendar checks both permissions again
            // before touching the calendar. A denial closes the activity.
            516 -> if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                findAppointmentInCalendar()
            } else {
                finish()
            }
        }
    }

    override fun onInsertRequested(notificationId: Int) {
        if (!isAlive()) {
            return
        }

        // Stored for the later insertAppointment call made from the dialog listener.
        this.notificationId = notificationId
        showAppointmentDialog(false)
    }

    override fun onUpdateRequested(appointmentId: Long, notificationId: Int) {
        if (!isAlive()) {
            return
        }

        this.notificationId = notificationId
        // appointmentId is what the delete and update actions pass on, so only this path enables
        // them.
        this.appointmentId = appointmentId
        showAppointmentDialog(true)
    }

    /**
     * Picks the message, button label and action from model.eventType and from whether the event
     * lies in the past. updateRequested is true only when called from onUpdateRequested, which
     * also supplies appointmentId. Any other event type leaves descr empty, and the activity then
     * finishes without a dialog.
     */
    private fun showAppointmentDialog(updateRequested: Boolean) {
        AnalyticsHelper.getInstance().logEvent("appointmentShown")

        var positiveBtnText = ""
        var negativeBtnText = ""

        var descr = ""
        var showPositiveBtn = true

        // Example: an AppointmentCreated event for tomorrow reached via onInsertRequested shows an
        // add-to-calendar button with action APPOINTMENT_INSERT; the same event reached via
        // onUpdateRequested shows no button.
        when (model.eventType) {
            "AppointmentCreated" -> {
                descr = String.format(
                    getString(R.string.coach_task_message),
                    model.coachName, DateFormatter.formatDate(
                        this,
                        model.date.time
                    ), DateFormatter.formatTime(this, model.date.time),
                    model.location
                )

                if (model.date.time.before(Calendar.getInstance().time)) {
                    // the notification is for a past event -> hide the positive button
                    showPositiveBtn = false
                } else {
                    // an appointment already in the calendar is not offered again
                    showPositiveBtn = !updateRequested
                    negativeBtnText = getString(R.string.schedule_add_calendar)
                    positiveBtnText = "APPOINTMENT_INSERT"
                }
            }

            "AppointmentUpdated" -> {
                // The "%s:\n%s" pattern puts the update header on its own line above the usual
                // coach message.
                descr = String.format(
                    "%s:\n%s",
                    getString(R.string.common_event_update),
                    String.format(
                        getString(R.string.coach_task_message),
                        model.coachName, DateFormatter.formatDate(
                            this,
                            model.date.time
                        ), DateFormatter.formatTime(this, model.date.time),
                        model.location
                    )
                )

                // Here the button depends on updateRequested rather than the date: with an
                // appointment id it offers an update, otherwise it offers insertion only for a
                // future date.
                if (updateRequested) {
                    negativeBtnText = getString(R.string.schedule_update_calendar)
                    positiveBtnText = "APPOINTMENT_UPDATE"
                } else {
                    if (!model.date.time.before(Calendar.getInstance().time)) {
                        negativeBtnText = getString(R.string.schedule_add_calendar)
                        positiveBtnText = "APPOINTMENT_INSERT"
                    }
                }

            }

            "AppointmentDeleted" -> {
                descr = String.format(
                    "%s:\n%s",
                    getString(R.string.common_event_cancelled),
                    String.format(
                        getString(R.string.coach_task_cancelled_message),
                        model.coachName, DateFormatter.formatDate(
                            this,
                            model.date.time
                        ), DateFormatter.formatTime(this, model.date.time),
                        model.location
                    )
                )

                // Example: a cancelled future appointment reached via onUpdateRequested shows a
                // remove button that sends APPOINTMENT_DELETE with the stored appointmentId.
                if (model.date.time.before(Calendar.getInstance().time)) {
                    // the notification is for a past event -> hide the positive button
                    showPositiveBtn = false
                } else {
                    // removal is only offered for an appointment found in the calendar
                    showPositiveBtn = updateRequested
                    negativeBtnText = getString(R.string.schedule_remove_calendar)
                    positiveBtnText = "APPOINTMENT_DELETE"
                }

            }
        }

        // An empty model.description also ends the activity without showing anything.
        if (model.description.isNotEmpty() && descr.isNotEmpty()) {
            MwAlertDialog.newInstance(
                MwAlertDialog.Params()
                    .title(model.description)
                    .message(descr)
                    .picture(model.picture)
                    .icon(R.drawable.notification_appointment)
                    .also {
                        // also returns the Params unchanged, so the button is attached only when
                        // showPositiveBtn holds; the label comes from negativeBtnText and the
                        // action string from positiveBtnText.
                        if (showPositiveBtn) {
                            it
                                .positiveText(negativeBtnText)
                                .positiveAction(positiveBtnText)
                        }
                    }
            ).setListener(dialogListener)
                .show(supportFragmentManager, "TAG_APPOINTMENT_DIALOG")
        } else {
            finish()
        }
    }

    /**
     * Each completion callback below ignores calls once isAlive() is false, then logs its
     * analytics event, shows a long toast and finishes.
     */
    override fun onAddedToCalendar() {
        if (!isAlive()) {
            return
        }

        AnalyticsHelper.getInstance().logEvent("appointmentAddToCalendar")
        Toast.makeText(this, getString(R.string.common_added_calendar), Toast.LENGTH_LONG)
            .show()
        finish()
    }

    override fun onRemovedFromCalendar() {
        if (!isAlive()) {
            return
        }

        AnalyticsHelper.getInstance().logEvent("appointmentDeleteFromCalendar")
        Toast.makeText(this, getString(R.string.common_removed_calendar), Toast.LENGTH_LONG)
            .show()
        finish()
    }

    override fun onEventUpdated() {
        if (!isAlive()) {
            return
        }

        AnalyticsHelper.getInstance().logEvent("appointmentUpdateCalendar")
        Toast.makeText(this, getString(R.string.common_event_update), Toast.LENGTH_LONG)
            .show()
        finish()
    }

    /**
     * Turns the dialog's action string back into a CalendarManager call; the strings must equal
     * those chosen in showAppointmentDialog, and null or unknown actions are ignored.
     */
    private val dialogListener: MwAlertDialog.SimpleDialogListener = object : MwAlertDialog.SimpleDialogListener() {
        override fun onAction(action: String?) {
            when (action) {
                "APPOINTMENT_INSERT" -> calendarManager?.insertAppointment(
                    notificationId
                )

                "APPOINTMENT_DELETE" -> calendarManager?.deleteAppointment(
                    appointmentId,
                    notificationId
                )

                "APPOINTMENT_UPDATE" -> calendarManager?.updateAppointment(
                    appointmentId,
                    notificationId
                )

                else -> {}
            }
        }

        // Any dismissal of the dialog closes the activity.
        override fun onDismiss() {
            super.onDismiss()

            finish()
        }
    }

    companion object IntentLauncher {
        /**
         * EXTRA_TYPE 1 is the only type onCreate handles, and the JSON must deserialize into
         * AppointmentTask.
         */
        fun createIntent(context: Context, json: String): Intent {
            return Intent(context, NotificationDialogActivity::class.java)
                .putExtra("EXTRA_TYPE", 1)
                .putExtra("EXTRA_JSON_DATA", json)
        }

        fun start(context: Context, json: String) {
            context.startActivity(createIntent(context, json))
        }
    }
}
