/*
 * Shows one booked service event and lets the user cancel or reschedule it. onCreate takes the
 * facility id, event id and partition date from a VIEW link's path, from intent extras or from
 * saved state, checks them and calls loadEvent. A successful load runs bindEvent, which stores the
 * event, fills the views and starts the staff and service fetches. Cancelling goes from the
 * confirm dialog through onDialogResult and viewModel.unbookEvent to unbookCallback, which
 * finishes the screen after a message bar. Until the event loads, rescheduling, cancelling and the
 * calendar resync do nothing, and the rules menu gets zero.
 */
package com.solnotor.mywellness.v2.features.services.book

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.transition.Fade
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.core.common.data.callback.DataCallback
import com.solnotor.mywellness.core.common.ui.booking.BookingResult
import com.solnotor.mywellness.core.common.ui.dialog.ConfirmDialog
import com.solnotor.mywellness.core.common.utils.extensions.DateUtils2
import com.solnotor.mywellness.core.common.utils.extensions.hide
import com.solnotor.mywellness.core.common.utils.extensions.show
import com.solnotor.mywellness.core.common.utils.extensions.tintMenuItem
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.tracking.user.actions.ActionTracker
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.Staff
import com.solnotor.mywellness.v2.data.services.local.model.Service
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.services.ServiceViewModel
import com.solnotor.mywellness.v2.features.services.calendar.CalendarStaffAvailabilityActivity
import com.solnotor.mywellness.v2.features.shared.AppBarController
import com.solnotor.mywellness.v2.features.shared.messagebar.MessageBar
import com.solnotor.mywellness.v2.utils.CalendarHelper
import com.solnotor.mywellness.v2.utils.ImageLoadListener
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor
import com.solnotor.mywellness.v2.utils.views.load
import com.solnotor.mywellness.v2.utils.views.loadCenter
import com.solnotor.mywellness.v2.utils.views.loadUrl
import com.solnotor.mywellness.workout.widget.WidgetColors
import kotlinx.android.synthetic.main.activity_service_booked.*
import java.util.concurrent.TimeUnit

class ServiceBookedActivity : BaseActivity(), ConfirmDialog.ConfirmDialogListener {

    companion object IntentFactory {

        /**
         * The extra keys here must match the ones onCreate reads. An empty image means onCreate
         * does not preload an image or postpone the enter transition, and showBookedStatus
         * controls whether the booking confirmation appears once the event binds.
         */
        fun createIntent(context: Context, facilityId: String, eventId: String, partitionDate: Int,
                         image: String = "", showBookedStatus: Boolean = false): Intent {
            return Intent(context, ServiceBookedActivity::class.java)
                    .putExtra("facilityId", facilityId)
                    .putExtra("eventId", eventId)
                    .putExtra("partitionDate", partitionDate)
                    .putExtra("image", image)
                    .putExtra("showBooked", showBookedStatus)
        }

        /**
         * Passes the event's image so the header can load before the event is fetched again;
         * showBooked is left at its default of false.
         */
        fun createFromEvent(context: Context, event: CalendarEvent): Intent {
            return createIntent(context, event.facilityId, event.eventId, event.partitionDate,
                    event.imageUrl)
        }

    }


    /**
     * Lazy, so the ViewModel is only requested on first use, which is after the activity is
     * attached.
     */
    private val viewModel: ServiceViewModel by lazy {
        ViewModelProvider(this).get(ServiceViewModel::class.java)
    }

    /**
     * Assigned in onCreate before any image load starts, because both onColorReady callbacks call
     * setLightMode on it.
     */
    private lateinit var colorAppBarLayout: AppBarController

    /**
     * Set when onCreate has already started loading the header image from the extras; bindEvent
     * then skips loading the event's image so the shared image is not replaced.
     */
    private var hasIntentImage: Boolean = false

    /**
     * A one-shot flag: bindEvent clears it before showing the confirmation, and
     * onSaveInstanceState saves the cleared value, so a later bind or a recreated activity does
     * not show the confirmation again.
     */
    private var showBooked: Boolean = false

    /**
     * Set only by bindEvent. Every later action reads it, and those actions do nothing while it is
     * null.
     */
    private var event: CalendarEvent? = null

    /**
     * onLoading turns on the swipe_refresh spinner (swiping is disabled, so it only shows
     * progress), onSuccess turns it off and binds the event, and onError calls showError.
     */
    private fun loadEvent(facilityId: String, eventId: String, partitionDate: Int) {
        viewModel.fetchEvent(this, facilityId, eventId, partitionDate)
                .observe(this, object : DataCallback<CalendarEvent> {
                    override fun onLoading() {
                        swipe_refresh.isRefreshing = true
                    }

                    override fun onError(data: CalendarEvent?, message: String) {
                        showError()
                    }

                    override fun onSuccess(data: CalendarEvent) {
                        swipe_refresh.isRefreshing = false
                        bindEvent(data)
                    }
                })
    }

    private fun bindEvent(event: CalendarEvent) {
        this.event = event

        Log.d("ServiceBooked", event.toString())

        // Bind info
        supportActionBar?.title = event.name
        service_name.text = event.name
        service_staff_name.text = event.staffName
        // The facility name and a bullet appear only when a facility is present, giving for
        // example "Gym • Studio 2"; otherwise only the room is shown.
        service_facility_room.text = "${event.facility?.let { "${it.name} • " } ?: ""}${event.room}"
        service_date.text = event.startDate?.let { startDate ->
            DateUtils2.format(startDate, "EE dd MMM")
        }?.uppercase()
        // getTimeFormat follows the device's 12/24-hour setting. Both dates below are asserted
        // non-null, so an event without a start or end date throws here.
        val timeFormat = DateFormat.getTimeFormat(this)
        service_start_end_hour.text =
                "${timeFormat.format(event.startDate!!)} • ${timeFormat.format(event.endDate!!)}"

        // If onCreate already loaded an image from the extras, the event's image is ignored. A
        // blank URL falls back to the placeholder drawable.
        if(!hasIntentImage) {
            if (event.imageUrl.isBlank()) {
                service_image.load(R.drawable.place_holder_card_image)
            } else {
                service_image.loadCenter(event.imageUrl, object : ImageLoadListener(service_image) {
                    // Once the image's brightness is known, the app bar switches mode and the
                    // toolbar gets a white-based background for a light image or a black-based one
                    // for a dark image.
                    override fun onColorReady(isLight: Boolean) {
                        colorAppBarLayout.setLightMode(isLight)
                        supportActionBar?.setBackgroundDrawable(WidgetColors.toolbarBackground(this@ServiceBookedActivity, if(isLight) Color.WHITE else Color.BLACK))
                    }
                })
            }
        }

        // The flag is cleared before the confirmation is shown, so another emission from the fetch
        // cannot show it twice.
        if(showBooked) {
            showBooked = false
            showBookingConfirmation()
        }

        // Fill staff image
        viewModel.fetchStaff(this, event.staffId)
                .observe(this, object : DataCallback<Staff> {
                    // Only success is handled. A null or blank staff image URL leaves the staff
                    // image view as it is.
                    override fun onSuccess(data: Staff) {
                        data.imageUrl?.let { image->
                            if(image.isNotBlank()) {
                                service_staff_image.loadUrl(image)
                            }
                        }
                    }
                })

        // Fill description
        viewModel.fetchService(this, event.facilityId, event.serviceId)
                .observe(this, object : DataCallback<Service> {
                    override fun onSuccess(data: Service) {
                        bindDescription(data)
                    }

                    // If an error still carries service data, that data is bound as if the fetch
                    // had worked. With no data, the description section is hidden.
                    override fun onError(data: Service?, message: String) {
                        if(data != null) {
                            onSuccess(data)
                        } else {
                            service_description_title.hide()
                            service_description.hide()
                        }
                    }
                })
    }

    private fun bindDescription(service: Service) {
        // Pad the content by the footer height
        val layout = service_booking_footer
        // Each call registers a new listener. It removes itself after the first layout pass, so it
        // runs once per bind.
        layout.viewTreeObserver.addOnGlobalLayoutListener(PaddingLayoutListener(layout, this))

        val description = service.description
        if (!description.isNullOrBlank()) {
            service_description.text = description
            service_description_title.show()
            service_description.show()
        } else {
            service_description_title.hide()
            service_description.hide()
        }
    }

    /**
     * One instance serves every unbook request observed in onDialogResult. It drives the cancel
     * button's loading state and assumes event is non-null.
     */
    private val unbookCallback = object: DataCallback<BookingResult> {
        override fun onLoading() {
            service_book.startLoading()
        }

        override fun onSuccess(data: BookingResult) {
            // The result is matched by its string form. Any result other than UnBooked goes to
            // onError with an empty message, which shows the generic error toast.
            if(BookingResult.UnBooked.toString() == data.toString()) {
                // The order is: update the stored status, reset and hide both buttons, return
                // RESULT_OK to the caller, remove the entry from the device calendar, then show
                // the message bar.
                viewModel.updateEventStatus(this@ServiceBookedActivity, event!!)

                service_book.stopLoading()
                service_book.hide()
                service_reschedule.hide()

                setResult(Activity.RESULT_OK)

                ActionTracker.track("ACTION_BOOK_REMIND_SERVICE")

                CalendarHelper(this@ServiceBookedActivity).removeFromCalendar(event!!)

                MessageBar.Builder(this@ServiceBookedActivity)
                        .titleRes(R.string.service_confirmed_unbooking)
                        .text("${event!!.name} - ${DateFormat.getTimeFormat(this@ServiceBookedActivity)
                                .format(event!!.startDate!!)}")
                        .iconRes(R.drawable.ic_check_light)
                        .duration(2500)
                        .position(MessageBar.Position.TOP)
                        .listener(object: MessageBar.Listener {
                            // The activity closes only when the bar finishes its 2500 ms display,
                            // so the user sees the confirmation first.
                            override fun onFinished(bar: MessageBar, event: MessageBar.Event) {
                                finish()
                            }
                            override fun onVisibilityChanged(bar: MessageBar, visible: Boolean) {}
                            override fun onProgress(bar: MessageBar, progress: Float) {}
                        })
                        .show()
            } else {
                onError(null, "")
            }
        }

        override fun onError(data: BookingResult?, message: String) {
            // A blank message falls back to the generic error string.
            service_book.stopLoading()
            Toast.makeText(this@ServiceBookedActivity, if(message.isNotBlank())
                message else getString(R.string.common_generic_error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showBookingConfirmation() {
        // Called only from bindEvent after event is set, so this block runs in practice. The text
        // uses the staff name and the start time.
        event?.let { event ->

            ActionTracker.track("ACTION_BOOK_REMIND_SERVICE")

            MessageBar.Builder(this)
                    .titleRes(R.string.service_confirmed_booking)
                    .text("${event.staffName} - ${DateFormat.getTimeFormat(this)
                            .format(this@ServiceBookedActivity.event!!.startDate!!)}")
                    .iconRes(R.drawable.ic_check_light)
                    .duration(2500)
                    .position(MessageBar.Position.TOP)
                    .actionText(getString(R.string.mymovement_upcoming))
                    .actionListener(object : MessageBar.ActionListener {
                        override fun onActionClick(bar: MessageBar) {
                            HomeActivity.openPage(this@ServiceBookedActivity, "MyMovement")
                        }
                    }).show()

            // Sync the event with the device calendar
            val calendarHelper = CalendarHelper(this)
            // The permission dialog appears only when the sync reports that the user must be asked
            // and the activity is at least STARTED, so the fragment is not shown after the
            // activity has stopped.
            calendarHelper.syncEvent(this@ServiceBookedActivity.event!!) { result ->
                if (result === CalendarHelper.SyncResult.MissingShowUserDialog && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    try {
                        // Any exception while building or showing the dialog is swallowed, and
                        // then hideProgress is not reached.
                        MwAlertDialog.newInstance(MwAlertDialog.Params()
                                .title(getString(R.string.class_calendar_sync_title))
                                .message(getString(R.string.class_calendar_sync_message))
                                .positiveText(getString(R.string.common_yes))
                                .negativeText(getString(R.string.common_no))
                                .icon(R.drawable.ic_calendar))
                                .setListener(object : MwAlertDialog.SimpleDialogListener() {
                                    override fun onPositiveClick(s: String?) {
                                        // Asks for read and write calendar access with request
                                        // code 302; onRequestPermissionsResult then resyncs
                                        // whatever the answer.
                                        ActivityCompat.requestPermissions(this@ServiceBookedActivity,
                                                arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                                                302)
                                    }
                                })
                                .show(supportFragmentManager, "CalendarDialogFragment")

                        // Runs only after the dialog has been shown, and only on this path.
                        calendarHelper.hideProgress()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the cancel button shows its loading state, so the screen cannot
        // close in the middle of an unbook request.
        if(!service_book.isLoading) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A 500 ms fade is used as the enter transition on API 21 and above. The image preload
        // below can postpone it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.enterTransition = Fade().apply {
                duration = 500
            }
        }
        setContentView(R.layout.activity_service_booked)

        setupToolbar(toolbar, true, true, true)

        // Set the toolbar title empty
        supportActionBar?.title = ""
        collapsing_toolbar.title = ""

        // Set dynamic colors
        val primary = getPrimaryColor(this)
        val secondary = getSecondaryColor(this)

        // Setup dynamic colors
        service_reschedule.setCustomizations(RoundButton.customizationBuilder()
                .background(primary).border(primary)
                .pressedBackground(primary)
                .textColor(secondary).pressedTextColor(secondary))
        // The service_book button is the cancel action. It is styled as transparent with
        // primary-coloured text, while reschedule is filled with the primary colour.
        service_book.setCustomizations(RoundButton.customizationBuilder()
                .background(primary).border(Color.TRANSPARENT)
                .pressedBackground(Color.TRANSPARENT)
                .textColor(primary).pressedTextColor(primary))

        // Dynamic app bar colors
        colorAppBarLayout = AppBarController(this, primary, toolbar = toolbar)
        // The controller gets scroll offsets from the app bar to change colours as it collapses.
        app_bar.addOnOffsetChangedListener(colorAppBarLayout)

        // Defaults that fail the check below, so an input that supplies no ids ends in showError.
        var facilityId = ""
        var bookingId = ""
        var partitionDate = 0
        var imageUrl = ""

        if(savedInstanceState == null) {
            // A VIEW link takes its ids from path segments 2, 3 and 4. For example, /a/b/F1/E9/42
            // gives facilityId F1, bookingId E9 and partitionDate 42. Fewer than five segments
            // leaves the defaults, and a non-numeric fifth segment throws and is caught.
            if(intent.action == Intent.ACTION_VIEW) {
                try {
                    val phraseList = intent.data!!.pathSegments
                    if(phraseList.size >= 5) {
                        facilityId = phraseList[2]
                        bookingId = phraseList[3]
                        partitionDate = phraseList[4].toInt()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showError()
                }
            } else {
                intent.extras?.let { extras ->
                    facilityId = extras.getString("facilityId", "")
                    bookingId = extras.getString("eventId", "")
                    partitionDate = extras.getInt("partitionDate", 0)
                    imageUrl = extras.getString("image", "")
                    showBooked = extras.getBoolean("showBooked")
                }
                // When an image URL is passed, the enter transition waits until the image has
                // loaded or failed, so the fade reveals the image and not an empty view.
                imageUrl?.let { url ->
                    if(url.isNotBlank()) {
                        hasIntentImage = true

                        // Image transitions
                        supportPostponeEnterTransition()

                        service_image.loadCenter(url, object : ImageLoadListener(service_image) {
                            override fun onLoadSucceeded() {
                                super.onLoadSucceeded()
                                supportStartPostponedEnterTransition()
                            }

                            override fun onLoadFailed() {
                                supportStartPostponedEnterTransition()
                            }

                            override fun onColorReady(isLight: Boolean) {
                                colorAppBarLayout.setLightMode(isLight)
                                supportActionBar?.setBackgroundDrawable(WidgetColors.toolbarBackground(this@ServiceBookedActivity, if(isLight) Color.WHITE else Color.BLACK))
                            }
                        })
                    }
                }
            }
        } else {
            // Saved state restores only the ids and the flag. hasIntentImage stays false, so
            // bindEvent loads the event's own image.
            facilityId = savedInstanceState.getString("facilityId", "")
            bookingId = savedInstanceState.getString("eventId", "")
            partitionDate = savedInstanceState.getInt("partitionDate", 0)
            showBooked = savedInstanceState.getBoolean("showBooked", false)
        }

        // Check now after loading all views
        if(facilityId.isEmpty() || bookingId.isEmpty() || partitionDate == 0) {
            showError()
            return
        }

        // Opens a confirm dialog tagged "unbook". The actual cancellation happens in
        // onDialogResult when that action comes back.
        service_book.setOnClickListener {
            AnalyticsHelper.getInstance().logEvent("serviceDeleteAndroid")
            showConfirmDialog("unbook",
                    getString(R.string.delete_session_title),
                    getString(R.string.delete_session_description),
                    getString(R.string.dialog_cancel_delete),
                    getString(R.string.dialog_cancel_button),
                    null,
                    Bundle.EMPTY)
        }
        service_reschedule.setOnClickListener {
            AnalyticsHelper.getInstance().logEvent("serviceRescheduleAndroid")
            // Does nothing until the event has loaded. Passes the event's facility, service, staff
            // and start date so another slot can be chosen.
            event?.let { event ->
                startActivity(CalendarStaffAvailabilityActivity.
                        createIntent(this@ServiceBookedActivity, event.facilityId, event.serviceId, event.staffId, event.startDate!!))
            }
        }

        // Disable swipe refresh
        swipe_refresh.isEnabled = false

        loadEvent(facilityId, bookingId, partitionDate)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_service_booking, menu)
        val itemRules = menu.findItem(R.id.action_service_rules)
        // Only the rules item is tinted, with the secondary colour, and only if the menu contains
        // it.
        itemRules?.let { itemRules -> tintMenuItem(itemRules, getSecondaryColor(this))}
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Minutes between the start and the cancel deadline. For example, a start at 10:00 and a
        // deadline at 08:00 differ by 7,200,000 ms, which is 120 minutes. A null event or null
        // date counts as 0.
        val later =  TimeUnit.MINUTES.convert((event?.startDate?.time ?: 0L) - (event?.cancelDeadline?.time ?: 0L), TimeUnit.MILLISECONDS)
        return when (item.itemId) {
            R.id.action_service_rules -> {
                // The same minute value is passed for both arguments.
                startActivity(ServiceBookingRulesActivity.createIntent(this, later.toInt(),later.toInt()))
                true
            } else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This resyncs on every permission result, whatever the request code and whether access
        // was granted, once the event has loaded.
        event?.let { CalendarHelper(this).syncEvent(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The ids come from the loaded event, not from the intent. If the event has not loaded
        // yet, only the flag is saved, and the recreated activity finds empty ids and shows the
        // error.
        outState.putBoolean("showBooked", showBooked)
        event?.let { event ->
            outState.putString("facilityId", event.facilityId)
            outState.putString("eventId", event.eventId)
            outState.putInt("partitionDate", event.partitionDate)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Only the "unbook" action is handled, and only once the event has loaded. The result goes to
     * the shared unbookCallback.
     */
    override fun onDialogResult(action: String?, extras: Bundle?) {
        when(action) {
            "unbook" -> {
                event?.let { event ->
                    viewModel.unbookEvent(this@ServiceBookedActivity, event.facilityId, event.serviceId,
                            event.staffId, event.startDate!!)
                            .observe(this@ServiceBookedActivity, unbookCallback)
                }
            }
        }
    }

    /**
     * The other dialog outcomes need no handling; cancelling the dialog simply keeps the booking.
     */
    override fun onDialogNeutral(action: String?, extras: Bundle?) {}
    override fun onDialogCancel(action: String?, extras: Bundle?) {}
    override fun onDialogDismiss(action: String?, extras: Bundle?) {}

    /**
     * Holds the footer view and the activity until the first layout pass, then sets the content
     * container's bottom padding to the footer's measured height.
     */
    private class PaddingLayoutListener(
            private val view: View,
            private val activity: ServiceBookedActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removing the listener first makes it run once; leaving it registered would reset the
            // padding on every layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val height = view.measuredHeight
            activity.content_container.setPaddingRelative(0, 0, 0, height)
        }
    }
}
