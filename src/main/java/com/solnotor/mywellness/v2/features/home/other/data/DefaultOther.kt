/*
 * Builds the home screen's other menu as a tree of OtherInterface.Item entries, and handles taps
 * by item id, card dismissals and calendar permission results. getOther zips the facility and
 * canShowPay sources and maps each emission through ItemsMapper, so a new value from either source
 * rebuilds the whole list. onOtherItemClicked switches on the same string ids that ItemsMapper
 * assigns, so an id renamed in one place must be renamed in the other. Repositories are built on
 * first use and cached on the instance. The calendar flow runs from a tap through
 * CalendarSyncCallback to onRequestPermissionsResult, joined by request code 101.
 */
package com.solnotor.mywellness.v2.features.home.other.data

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.core.data.livedata.zipPair
import com.solnotor.mywellness.base.core.data.resource.Resource
import com.solnotor.mywellness.base.core.data.resource.Status
import com.solnotor.mywellness.base.core.ui.extensions.hasPermissions
import com.solnotor.mywellness.base.core.ui.extensions.isCustomApp
import com.solnotor.mywellness.base.core.ui.extensions.isPackageInstalled
import com.solnotor.mywellness.base.core.ui.extensions.showConfirmDialog
import com.solnotor.mywellness.payments.repository.PaymentsRepository
import com.solnotor.mywellness.payments.remote.PaymentsService
import com.solnotor.mywellness.common.CommonActivity
import com.solnotor.mywellness.dialogs.DialogUtils
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.payments.local.PaymentsStorage
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.x.facility.remote.FacilityService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.tools.modules.ModuleUtils
import com.solnotor.mywellness.tools.modules.results.ResultsUtils
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.about.AboutActivity
import com.solnotor.mywellness.v2.features.auth.logout.LogoutActivity
import com.solnotor.mywellness.v2.features.home.other.SettingsActivity
import com.solnotor.mywellness.v2.features.payments.ClaimsActivity
import com.solnotor.mywellness.v2.features.payments.user.UserSubscriptionsActivity
import com.solnotor.mywellness.v2.features.thirdparties.ThirdPartiesActivity
import com.solnotor.mywellness.v2.features.thirdparties.other.SamsungConnectActivity
import com.solnotor.mywellness.v2.features.user.feedback.UserFeedbackActivity
import com.solnotor.mywellness.v2.features.user.myfacilities.MyFacilitiesActivity
import com.solnotor.mywellness.v2.features.user.myfacilities.MyFacilitySettingsActivity
import com.solnotor.mywellness.v2.features.user.records.RecordsActivity
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.v2.utils.CalendarSyncHelper
import com.solnotor.mywellness.v2.utils.views.openWebPage
import com.solnotor.mywellness.v2.utils.views.showWebPrivacy
import com.solnotor.mywellness.v2.utils.views.showWebTermsAndConditions
import java.util.Locale
import kotlinx.coroutines.Dispatchers

/**
 * The class is open, with protected repository getters and overridable members, so a subclass can
 * replace single actions such as performLogout and keep the rest.
 */
open class DefaultOther : OtherInterface {
    /**
     * The cached repositories are null until the matching getter first runs, and each then lives
     * as long as this instance.
     */
    private var facilityRepository: FacilityRepository? = null
    private var paymentsRepository: PaymentsRepository? = null
    private var userRepository: UserRepository? = null
    /**
     * Counts taps on the version row for this instance. It only grows, so the countdown runs once
     * and every tap from the seventh on opens new Results.
     */
    private var versionClicked = 0
    /**
     * Holds the most recent countdown toast so the next tap can cancel it, which makes the
     * messages replace each other rather than queue.
     */
    private var toast: Toast? = null

    /**
     * Creates the repository on the first call and returns the cached one after that. It is built
     * from the application context, so the cache holds no reference to the activity passed in,
     * which may be destroyed while this object lives on.
     */
    protected fun getFacilityRepository(context: Context): FacilityRepository {
        if (facilityRepository == null) {
            synchronized(this) {
                val appContext = context.applicationContext
                facilityRepository = FacilityRepository(
                    FacilityService(appContext, AppUtils),
                    FacilityStorage(appContext)
                )
            }
        }
        return facilityRepository!!
    }

    /**
     * Follows the same lazy pattern. The service receives FacilityUtils.SELECTED_FACILITY_ID as
     * read on the first call. This getter never rebuilds, so a later change of the selected
     * facility is not passed in again.
     */
    protected fun getPaymentsRepository(context: Context): PaymentsRepository {
        if (paymentsRepository == null) {
            synchronized(this) {
                val appContext = context.applicationContext
                paymentsRepository = PaymentsRepository(
                    PaymentsStorage(appContext),
                    PaymentsService(
                        FacilityUtils.SELECTED_FACILITY_ID,
                        appContext,
                        AppUtils
                    )
                )
            }
        }
        return paymentsRepository!!
    }

    /**
     * Follows the same lazy pattern. In this class it is used only by the heart rate tap, to load
     * the user profile.
     */
    protected fun getUserRepository(context: Context): UserRepository {
        if (userRepository == null) {
            synchronized(this) {
                val appContext = context.applicationContext
                userRepository = UserRepository(
                    appContext,
                    UserStorage(appContext),
                    UserService(appContext, AppUtils)
                )
            }
        }
        return userRepository!!
    }

    /**
     * The block runs on the IO dispatcher, so the repository getters and lookups run off the main
     * thread. emitSource forwards every value of the mapped stream. ItemsMapper receives the
     * loading, success and error states of the combined Resource and turns each one into a
     * Resource of the item list.
     */
    override fun getOther(activity: AppCompatActivity): LiveData<Resource<List<OtherInterface.Item>>> = liveData(Dispatchers.IO) {
        emitSource(Transformations.map(
            zipPair(
                getFacilityRepository(activity).getFacility(FacilityUtils.SELECTED_FACILITY_ID),
                getPaymentsRepository(activity).canShowPay()
            ),
            ItemsMapper(this@DefaultOther, activity)
        ))
    }

    /**
     * Returns a fixed list that depends on no data. A push TITLE header is followed by five SWITCH
     * rows, then an email header is followed by six, ending with the weekly recap, for thirteen
     * items in all. Push and email rows share title strings except challenges, which uses
     * common_challenge for email. ItemsMapper attaches this list as the children of the
     * notifications row.
     */
    override fun getItemForNotificationsSettings(context: Context): List<OtherInterface.Item> = listOf(
        OtherInterface.Item(
            "push",
            title = context.getString(R.string.notifications_settings_section_push),
            type = OtherInterface.ItemType.TITLE
        ),
        OtherInterface.Item(
            "mwc_pushnotification_classes",
            title = context.getString(R.string.settings_push_classes),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_pushnotification_coaches",
            title = context.getString(R.string.settings_push_coach),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_pushnotification_challenges",
            title = context.getString(R.string.settings_push_challenges),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_pushnotification_personalrecord",
            title = context.getString(R.string.settings_push_personalRecords),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_pushnotification_appointment",
            title = context.getString(R.string.settings_push_appointment),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "email",
            title = context.getString(R.string.notifications_settings_section_email),
            type = OtherInterface.ItemType.TITLE
        ),
        OtherInterface.Item(
            "mwc_emailnotification_classes",
            title = context.getString(R.string.settings_push_classes),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_emailnotification_coaches",
            title = context.getString(R.string.settings_push_coach),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_emailnotification_challenges",
            title = context.getString(R.string.common_challenge),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_emailnotification_personalrecord",
            title = context.getString(R.string.settings_push_personalRecords),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_emailnotification_appointment",
            title = context.getString(R.string.settings_push_appointment),
            type = OtherInterface.ItemType.SWITCH
        ),
        OtherInterface.Item(
            "mwc_weekly_notification_email",
            title = context.getString(R.string.notification_settings_weekly_recap),
            type = OtherInterface.ItemType.SWITCH
        )
    )

    /**
     * Matches the tapped id against the ids that ItemsMapper assigns, and an unknown id returns
     * with no effect. Most branches log an analytics event and then start a screen.
     * salesConditions and cancellationPolicy instead show a loading indicator and observe a policy
     * request, and the observer hides the indicator and opens the screen.
     */
    override fun onOtherItemClicked(activity: AppCompatActivity, id: String) {
        when (id) {
            "membership" -> {
                // Logs the same event name as the location branch, so analytics cannot tell these
                // two taps apart.
                AnalyticsHelper.getInstance().logEvent("tappedOnMyClubs")
                activity.startActivity(
                    MyFacilitySettingsActivity.createIntent(
                        activity,
                        FacilityUtils.SELECTED_FACILITY_ID,
                        FacilityUtils.SELECTED_FACILITY_NAME
                    )
                )
                return
            }
            "salesConditions" -> {
                // SalesConditionsCallback hides the indicator on success or error. The observer is
                // bound to the activity's lifecycle.
                DialogUtils.showLoading(activity)
                getFacilityRepository(activity).getFacilityPrivacyPolicy(
                    FacilityUtils.SELECTED_FACILITY_ID
                ).observe(activity, SalesConditionsCallback(activity))
                return
            }
            "outdoor" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnOutdoorMonitoring")
                // CommonActivity is opened with 1 for music, 2 here and 3 for the calendar.
                activity.startActivity(CommonActivity.createIntent(2, activity))
                return
            }
            "logout" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnLogout")
                // Logout only proceeds through onPositive, and the cancel button adds no action.
                // It goes through performLogout, so an override of that method also changes this
                // path.
                activity.showConfirmDialog(
                    message = activity.getString(R.string.menu_logout_confirm),
                    positiveButton = activity.getString(R.string.common_ok),
                    onPositive = { performLogout(activity) },
                    negativeButton = activity.getString(R.string.common_cancel)
                )
                return
            }
            "samsungConnect" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnSamsungConnect")
                activity.startActivity(SamsungConnectActivity.createIntent(activity))
                return
            }
            "complaints" -> {
                AnalyticsHelper.getInstance().logEvent("complains")
                activity.startActivity(ClaimsActivity.createIntent(activity))
                return
            }
            "feedback" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnMoreFeedback")
                activity.startActivity(UserFeedbackActivity.createIntent(activity))
                return
            }
            "calendar" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnPersonalCalendar")

                // When the calendar is not synced, markSeen runs before the dialog is shown, so it
                // is recorded even if the user declines. Confirming asks for calendar permissions
                // through CalendarSyncCallback. The calendar screen then opens from
                // onRequestPermissionsResult, not from this branch.
                CalendarSyncHelper(activity).let { calendarHelper ->
                    if (!calendarHelper.isSynced()) {
                        calendarHelper.markSeen()

                        MwAlertDialog.create(
                            MwAlertDialog.Params()
                                .setTitle(activity.getString(R.string.class_calendar_sync_title))
                                .setMessage(activity.getString(R.string.class_calendar_sync_message))
                                .setPositiveButton(activity.getString(R.string.common_yes))
                                .setNegativeButton(activity.getString(R.string.common_no))
                                .setIcon(R.drawable.ic_calendar)
                        ).setCallback(CalendarSyncCallback(activity)).show(
                            activity.supportFragmentManager,
                            "CalendarDialogFragment"
                        )
                    } else {
                        // When already synced, opens the calendar screen directly, with the same
                        // intent used after a permission grant.
                        activity.startActivity(CommonActivity.createIntent(3, activity))
                    }
                }
                return
            }
            "faq" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnFaq")
                // Chooses the FAQ folder from the device's default language. Seven languages have
                // their own folder and are checked in order, and any other language falls back to
                // en. For example, a German device gets the de folder and a Portuguese one gets
                // en.
                activity.openWebPage(
                    "https://cdn.vendor.example/app/faq/${when {
                        Locale.getDefault().language == Locale("it").language -> "it"
                        Locale.getDefault().language == Locale("de").language -> "de"
                        Locale.getDefault().language == Locale("es").language -> "es"
                        Locale.getDefault().language == Locale("fr").language -> "fr"
                        Locale.getDefault().language == Locale("fi").language -> "fi"
                        Locale.getDefault().language == Locale("no").language -> "no"
                        Locale.getDefault().language == Locale("sw").language -> "sw"
                        else -> "en"
                    }}/index.htm"
                )
                return
            }
            "about" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnMoreAbout")
                activity.startActivity(Intent(activity, AboutActivity::class.java))
                return
            }
            "music" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnMusic")
                activity.startActivity(CommonActivity.createIntent(1, activity))
                return
            }
            "terms" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnTermsConditions")
                activity.showWebTermsAndConditions(
                    activity.getString(R.string.third_party_terms_cond_url)
                )
                return
            }
            "heartRate" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnHrBand")
                getUserRepository(activity).getUserProfile().observe(
                    activity,
                    HeartRateCallback(activity)
                )
                return
            }
            "version" -> {
                // Hidden shortcut: a countdown from the 4th tap, new Results open after the 6th
                versionClicked++

                if (4 <= versionClicked && 6 >= versionClicked) {
                    // Cancels the previous countdown toast so each tap's message replaces the last
                    // one instead of waiting behind it.
                    if (toast != null) {
                        toast!!.cancel()
                    }

                    // Shows 7 minus the tap count: tap 4 shows 3, tap 5 shows 2 and tap 6 shows 1.
                    // Taps 1 to 3 show nothing.
                    toast = Toast.makeText(
                        activity,
                        "${7 - versionClicked} more click to open new Results",
                        Toast.LENGTH_SHORT
                    )
                    toast?.show()
                } else if (versionClicked > 6) {
                    // Reached on tap 7 and on every later tap, because the counter is never reset.
                    AnalyticsHelper.getInstance().logEvent("openNewResults")
                    ResultsUtils.openNewResults(activity)
                }

                return
            }
            "privacy_shortcut" -> {
                // Started for a result with request code 109. The hide-quit view type is passed
                // only while privacy is enabled, which is also the only case in which ItemsMapper
                // lists this item.
                activity.startActivityForResult(
                    MyFacilitySettingsActivity.createIntent(
                        activity,
                        FacilityUtils.SELECTED_FACILITY_ID,
                        FacilityUtils.SELECTED_FACILITY_NAME,
                        if (FacilityUtils.isPrivacyEnabled()) "view_type_hide_quit_button" else null
                    ), 109
                )
                return
            }
            "records" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnMoreRecords")
                activity.startActivity(Intent(activity, RecordsActivity::class.java))
                return
            }
            "thirdPartiBes" -> {
                // The id keeps the exact spelling used by ItemsMapper, and the two must stay
                // identical for a tap to reach this branch.
                AnalyticsHelper.getInstance().logEvent("tappedOnConnectThirdParty")
                ThirdPartiesActivity.start(activity)
                return
            }
            "settings" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnMoreSettings")
                // Opens SettingsActivity with an itemId extra equal to the tapped id. The myClubs
                // and notificationsSettings branches do the same with their own ids.
                activity.startActivity(
                    Intent(activity, SettingsActivity::class.java).putExtra(
                        "itemId",
                        "settings"
                    )
                )
                return
            }
            "myClubs" -> {
                AnalyticsHelper.getInstance().logEvent("myAccount")
                activity.startActivity(
                    Intent(activity, SettingsActivity::class.java).putExtra(
                        "itemId",
                        "myClubs"
                    )
                )
                return
            }
            "privacyPolicy" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnPrivacyPolicy")
                activity.showWebPrivacy(activity.getString(R.string.third_party_privacy_url))
                return
            }
            "notificationsSettings" -> {
                AnalyticsHelper.getInstance().logEvent("tappedOnManageNotifications")
                activity.startActivity(
                    Intent(activity, SettingsActivity::class.java).putExtra(
                        "itemId",
                        "notificationsSettings"
                    )
                )
                return
            }
            "location" -> {
                // Shares the tappedOnMyClubs event name with the membership branch.
                AnalyticsHelper.getInstance().logEvent("tappedOnMyClubs")
                activity.startActivity(Intent(activity, MyFacilitiesActivity::class.java))
                return
            }
            "subscriptions" -> {
                AnalyticsHelper.getInstance().logEvent("myAccountSubscriptions")
                activity.startActivity(UserSubscriptionsActivity.createIntent(activity))
                return
            }
            "cancellationPolicy" -> {
                // Sends the same policy request as salesConditions and differs only in the
                // observer. CancellationPolicyCallback picks the cancellation address from the
                // result.
                DialogUtils.showLoading(activity)
                getFacilityRepository(activity).getFacilityPrivacyPolicy(
                    FacilityUtils.SELECTED_FACILITY_ID
                ).observe(activity, CancellationPolicyCallback(activity))
                return
            }
            else -> return
        }
    }

    /**
     * Handles only request code 101, the one CalendarSyncCallback uses. It checks the current
     * permission state with hasPermissions instead of reading grantResults, so both calendar
     * permissions must be held. If either is denied, nothing happens.
     */
    override fun onRequestPermissionsResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 101 && hasPermissions(
                context,
                android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR
            )) {
            CalendarSyncHelper(context).update()
            context.startActivity(CommonActivity.createIntent(3, context))
        }
    }

    /**
     * Reads the persisted dismissal flag for this id. ItemsMapper uses it to leave out the Samsung
     * card once it has been dismissed.
     */
    override fun isCardDismiss(context: Context, id: String): Boolean =
        DataStorage.getInstance(context).isDismissed(id)

    /**
     * Hides the view right away and persists the flag, so the card disappears now and is left out
     * on the next rebuild. Only the samsungConnect id logs an analytics event.
     */
    override fun onCardDismiss(context: Context, view: View, id: String) {
        if (id == "samsungConnect") {
            AnalyticsHelper.getInstance().logEvent("hideSamsungConnectTile")
        }

        view.visibility = View.GONE
        DataStorage.getInstance(context).setDismissed(id, true)
    }

    /**
     * The default logout only starts LogoutActivity. It is reached from the confirm dialog in the
     * logout branch.
     */
    override fun performLogout(activity: AppCompatActivity) {
        activity.startActivity(
            LogoutActivity.createIntent(activity)
        )
    }

    /**
     * This default needs no setup, and subclasses may override it.
     */
    override fun onCreate(context: Context) {
    }

    // Builds the menu from the facility info and whether payments are available
    private class ItemsMapper(
        private val other: DefaultOther,
        private val activity: AppCompatActivity
    ) : Function<Resource<Pair<FacilityInfo, Boolean>>, Resource<List<OtherInterface.Item>>> {
        /**
         * ERROR becomes an error Resource with an empty message and an empty list, which drops the
         * source message. SUCCESS builds the tree, and any other status becomes loading.
         */
        override fun apply(resource: Resource<Pair<FacilityInfo, Boolean>>): Resource<List<OtherInterface.Item>> {
            return when (resource.status) {
                Status.ERROR -> Resource.error("", listOf())
                Status.SUCCESS -> {
                    // Custom apps get empty URLs, and that is what removes the terms and privacy
                    // rows below. The URLs themselves are only tested with isNotBlank.
                    val isStandardApp = !isCustomApp(activity)
                    val conditionsUrl = if (isStandardApp) {
                        activity.getString(R.string.login_signup_policy_url_conditions)
                    } else {
                        ""
                    }
                    val privacyUrl = if (isStandardApp) {
                        activity.getString(R.string.login_signup_policy_url_privacy)
                    } else {
                        ""
                    }
                    // True only for a non-custom build with both Samsung packages installed. It
                    // controls both the settings row and the top-level card.
                    val hasSamsung = !FacilityUtils.isCustomBuild &&
                        isPackageInstalled(activity, "com.sec.android.app.shealth") &&
                        isPackageInstalled(
                            activity,
                            "com.samsung.android.app.watchmanager"
                        )

                    // listOfNotNull drops each entry whose condition fails. The payments group
                    // needs canShowPay's value to be exactly true, so null data or false leaves it
                    // out. The top-level order is payments, records, settings, feedback, about and
                    // then the Samsung card.
                    return Resource.success(listOfNotNull(
                        if (resource.data?.second == true) OtherInterface.Item(
                            "myClubs",
                            R.drawable.ic_account_square_new,
                            activity.getString(R.string.payments_menu),
                            children = listOfNotNull(
                                OtherInterface.Item(
                                    "subscriptions",
                                    R.drawable.ic_account_square_new,
                                    activity.getString(R.string.payments_subscriptions)
                                ),
                                OtherInterface.Item(
                                    "salesConditions",
                                    R.drawable.ic_other_payments_legal,
                                    activity.getString(R.string.payments_sales_conditions)
                                ),
                                OtherInterface.Item(
                                    "cancellationPolicy",
                                    R.drawable.ic_other_payments_legal,
                                    activity.getString(R.string.payments_cancellation_policy)
                                ),
                                OtherInterface.Item(
                                    "complaints",
                                    R.drawable.ic_message_failed_new,
                                    activity.getString(R.string.payments_complaints)
                                )
                            )
                        )
                        else null,
                        OtherInterface.Item(
                            "records",
                            R.drawable.ic_verified_new,
                            activity.getString(R.string.menu_records)
                        ),
                        OtherInterface.Item(
                            "settings",
                            R.drawable.ic_other_settings_new,
                            activity.getString(R.string.menu_settings),
                            children = listOfNotNull(
                                if (FacilityUtils.isCustomBuild && resource.data!!.first.isEmployee()) {
                                    // A custom build with an employee user gets no facility row.
                                    // In a standard build the && stops before the facility data is
                                    // read, so that data is only touched in custom builds.
                                    null
                                } else if (FacilityUtils.isCustomBuild && !FacilityUtils.isPrivacyEnabled()) {
                                    OtherInterface.Item(
                                        "membership",
                                        R.drawable.ic_poi_new,
                                        activity.getString(R.string.profile_membership_title)
                                    )
                                } else {
                                    // Standard builds, and custom builds with privacy enabled, get
                                    // the My Facilities row. Custom builds without privacy get the
                                    // membership row instead.
                                    OtherInterface.Item(
                                        "location",
                                        R.drawable.ic_poi_new,
                                        activity.getString(R.string.menu_my_facilities)
                                    )
                                },
                                OtherInterface.Item(
                                    "heartRate",
                                    R.drawable.ic_heart_new,
                                    activity.getString(R.string.hrmonitor_title)
                                ),
                                OtherInterface.Item(
                                    "thirdPartiBes",
                                    R.drawable.ic_apple_watch_new,
                                    activity.getString(R.string.menu_thirdparties)
                                ),
                                OtherInterface.Item(
                                    "notificationsSettings",
                                    R.drawable.ic_bell_new,
                                    activity.getString(R.string.menu_notifications),
                                    children = other.getItemForNotificationsSettings(activity)
                                ),
                                if (ModuleUtils.isModuleEnabled(
                                        activity,
                                        activity.getString(R.string.module_outdoor)
                                    )
                                ) {
                                    // Shown only when the outdoor module is enabled for this app.
                                    OtherInterface.Item(
                                        "outdoor",
                                        R.drawable.ic_distance,
                                        activity.getString(R.string.menu_outdoor)
                                    )
                                } else null,
                                OtherInterface.Item(
                                    "music",
                                    R.drawable.ic_music,
                                    activity.getString(R.string.unity_music_text)
                                ),
                                OtherInterface.Item(
                                    "calendar",
                                    R.drawable.ic_calendar_month,
                                    activity.getString(R.string.class_calendar)
                                ),
                                if (conditionsUrl.isNotBlank()) OtherInterface.Item(
                                    "terms",
                                    R.drawable.ic_security,
                                    activity.getString(R.string.terms_of_service)
                                ) else null,
                                if (privacyUrl.isNotBlank()) OtherInterface.Item(
                                    "privacyPolicy",
                                    R.drawable.ic_lock,
                                    activity.getString(R.string.privacy_policy)
                                ) else null,
                                if (hasSamsung) OtherInterface.Item(
                                    "samsungConnect",
                                    R.drawable.ic_other_apps,
                                    activity.getString(R.string.samsung_connect)
                                ) else null,
                                if (FacilityUtils.isPrivacyEnabled()) OtherInterface.Item(
                                    "privacy_shortcut",
                                    R.drawable.ic_ico_24_technology_data_security,
                                    activity.getString(R.string.profile_privacy_shortcut_title)
                                ) else null,
                                OtherInterface.Item(
                                    "faq",
                                    R.drawable.ic_faq_new,
                                    activity.getString(R.string.menu_faq)
                                ),
                                OtherInterface.Item(
                                    "logout",
                                    title = activity.getString(R.string.menu_logout),
                                    type = OtherInterface.ItemType.BUTTON
                                ),
                                OtherInterface.Item(
                                    "version",
                                    title = activity.getString(R.string.mywellness_version),
                                    type = OtherInterface.ItemType.TEXT
                                )
                            )
                        ),
                        OtherInterface.Item(
                            "feedback",
                            R.drawable.ic_other_feedback_new,
                            activity.getString(R.string.menu_feedback)
                        ),
                        if (!FacilityUtils.isCustomBuild) OtherInterface.Item(
                            "about",
                            R.drawable.ic_other_about,
                            activity.getString(R.string.menu_about)
                        ) else null,
                        if (hasSamsung && !other.isCardDismiss(activity, "samsungConnect")) {
                            // Logs the tile event on each successful emission that includes the
                            // card, not once per display.
                            AnalyticsHelper.getInstance().logEvent("samsungConnectTile")
                            // The card shares the samsungConnect id with the settings row.
                            // Dismissing it hides only this card, because the settings row checks
                            // hasSamsung alone.
                            OtherInterface.Item(
                                "samsungConnect",
                                R.drawable.samsung_connect,
                                activity.getString(R.string.samsung_connect_title),
                                activity.getString(R.string.samsung_connect_subtitle),
                                type = OtherInterface.ItemType.CARD_FULL
                            )
                        } else null
                    ))
                }
                else -> Resource.loading()
            }
        }
    }
}
