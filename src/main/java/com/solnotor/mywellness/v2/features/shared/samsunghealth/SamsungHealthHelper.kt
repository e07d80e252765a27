/*
 * Reads Samsung Health step-count rows newer than the stored last-sync time and uploads them as
 * walking activity records. connect() builds the HealthDataStore and starts the connection. Its
 * listener checks the read permission and asks for it when it is missing. On success it calls
 * fetchData() and posts Connected to the returned LiveData, and on failure it posts an Error.
 * fetchData() starts an asynchronous read and disconnects the store when the result arrives. It
 * then turns the cursor into ActivityRecord objects on an IO coroutine and sends them through
 * UserService. ConnectState.Error later shows a dialog chosen from the connection error code.
 */
package com.solnotor.mywellness.v2.features.shared.samsunghealth

import android.app.Activity
import android.database.Cursor
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionResult
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType
import com.samsung.android.sdk.healthdata.HealthResultHolder.ResultListener
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.base.activities.model.ActivityRecord
import com.solnotor.mywellness.core.base.activities.model.ActivityType
import com.solnotor.mywellness.core.base.activities.model.DataSource
import com.solnotor.mywellness.core.base.network.response.ApiSuccessResponse
import com.solnotor.mywellness.core.base.ui.extensions.logError
import com.solnotor.mywellness.core.base.ui.extensions.showDialog
import com.solnotor.mywellness.core.base.utils.MathUtils
import com.solnotor.mywellness.core.base.utils.UnitConverter
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.utils.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Connects to Samsung Health, asks for the step count read permission and uploads the step
 * records found since the last sync.
 */
class SamsungHealthHelper(val activity: Activity) {

    /**
     * Set in connect() just before connectService(); every other use happens inside the connection
     * callbacks, after that assignment.
     */
    private lateinit var store: HealthDataStore

    companion object {
        private val TAG = "SamsungHealthHelper"
    }

    private fun fetchData() {
        val userStorage = UserStorage(activity)

        // With no stored sync the timestamp is 0, so the read covers all rows with a positive
        // start time.
        val stepCountTimestamp = userStorage.lastSHealthSync?.time ?: 0L

        // greaterThan is strict, so the row whose start time was saved as the last sync is not
        // read again; the ascending sort makes the final record the latest, which the sync update
        // below relies on.
        val request = HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.step_count")
                .setFilter(HealthDataResolver.Filter.greaterThan("start_time", stepCountTimestamp))
                .setSort("start_time", HealthDataResolver.SortOrder.ASC)
                .build()

        try {
            // The read is asynchronous: only setting it up happens inside this try, so errors
            // raised in the listener are not caught here.
            HealthDataResolver(store, null)
                    .read(request)
                    .setResultListener { result ->
                        store.disconnectService()
                        // Parsing and the upload run on Dispatchers.IO; exceptions escaping the
                        // inner try reach FetchExceptionHandler, which only prints them.
                        val scope = CoroutineScope(Dispatchers.IO)
                        scope.launch(FetchExceptionHandler(CoroutineExceptionHandler)) {
                            Log.d(TAG, "fetchData, success ${result.status == HealthDataResolver.ReadResult.STATUS_SUCCESSFUL}")
                            if (result.status != HealthDataResolver.ReadResult.STATUS_SUCCESSFUL) return@launch

                            val userProfile = userStorage.getUserProfile()

                            // Falls back to 70.0 when there is no profile, measurements or weight;
                            // the value only feeds convertCalories.
                            val weightKg = userProfile?.measurements?.weight ?: 70.0

                            var rows: Cursor? = null

                            // rows stays null until the cursor is obtained, so the finally block
                            // closes it only when it was reached, whether parsing then succeeds or
                            // throws.
                            try {
                                rows = result.resultCursor!!

                                rows.moveToFirst()

                                val activityRecords = mutableListOf<ActivityRecord>()

                                while (!rows.isAfterLast) {
                                    val steps = rows.getInt(rows.getColumnIndex("count"))
                                    var speed = rows.getFloat(rows.getColumnIndex("speed"))
                                    var distance = rows.getFloat(rows.getColumnIndex("distance"))
                                    var calories = rows.getFloat(rows.getColumnIndex("calorie"))
                                    val startTime = Date(rows.getLong(rows.getColumnIndex("start_time")))

                                    // Only an exact 0 is replaced; a negative calorie value passes
                                    // through unchanged, unlike speed and distance below.
                                    if (calories == 0F) calories = 1F
                                    if (speed <= 0) speed = 1.4F // user walking speed default value
                                    if (distance <= 0) distance = 0.70F * steps // estimated from an average step length

                                    // Duration is distance over speed. Example: 1000 steps with
                                    // speed and distance both 0 give distance 700 and speed 1.4,
                                    // so 700 / 1.4 * 1000 = 500000 ms, stored as 500 seconds; 0
                                    // steps give 0 seconds.
                                    val millis = (distance / speed * 1000).toLong()
                                    val speedKmh = UnitConverter.round(MathUtils.atLeast(UnitConverter.convertSpeed(speed), 0.0))
                                    // Energy is the raw calorie value converted with the user's
                                    // weight and truncated by toInt, while setCalories below
                                    // rounds the raw value.
                                    val solnotorCalories = UnitConverter.convertCalories(calories, weightKg).toInt()
                                    // Each row gets a fresh random id, so rows read again after a
                                    // failed upload are sent with new ids.
                                    val activityRecord = ActivityRecord()
                                            .setId(UUID.randomUUID().toString())
                                            .setSource(DataSource.SHealth)
                                            .setActivityType(ActivityType.Walking)
                                            .setStartTime(startTime)
                                            .setDurationSeconds(TimeUnit.MILLISECONDS.toSeconds(millis).toInt())
                                            .setCalories(calories.roundToInt())
                                            .setEnergy(solnotorCalories)
                                            .setSteps(steps)
                                            .setDistance(distance.roundToInt())
                                            .setSpeed(speedKmh)

                                    activityRecords.add(activityRecord)

                                    rows.moveToNext()
                                }

                                // The last sync time is set to the latest row's start time, so
                                // rows written after this read are read next time. It is left
                                // unchanged when the upload fails or returns false, so the same
                                // rows are read again next time.
                                if (activityRecords.isNotEmpty()) {
                                    val userService = UserService(activity, AppUtils.apiConfig)
                                    // All records go in one call, and its response decides below
                                    // whether the sync time moves.
                                    val response = userService.sendSHealthActivities(activityRecords)
                                    // Only a success response whose data is true counts as saved;
                                    // any other response leaves the stored sync time as it was.
                                    if (response is ApiSuccessResponse && response.data) {
                                        Log.d(TAG, "fetchData, saved")
                                        userStorage.setLastSHealthSync(activityRecords.last().startTime)
                                    }

                                }
                            } catch (e: Exception) {
                                // Parsing or upload errors are logged and reported, and the sync
                                // time stays unchanged.
                                Log.e(TAG, "fetchData while parsing the data", e)
                                AnalyticsHelper.getInstance().logException(e)
                            } finally {
                                rows?.close()
                            }
                        }
                    }
        } catch (e: Exception) {
            // Catches failures while creating the resolver or starting the read; the store stays
            // connected in that case.
            Log.e(TAG, "fetchData error init HealthDataResolver", e)
            AnalyticsHelper.getInstance().logException(e)
        }
    }

    /**
     * One read key for step counts, shared by the permission check and the request so both cover
     * the same set.
     */
    private fun buildPermissionSet(): Set<PermissionKey> {
        val pmsKeySet = HashSet<PermissionKey>()

        pmsKeySet.add(PermissionKey("com.samsung.health.step_count", PermissionType.READ))
        return pmsKeySet
    }

    /**
     * Returns true only when no requested key maps to false; any exception during the check is
     * logged and counts as not acquired.
     */
    private fun isPermissionAcquired(store: HealthDataStore): Boolean {
        try {
            val pmsManager = HealthPermissionManager(store)
            val resultMap: MutableMap<PermissionKey, Boolean> = pmsManager.isPermissionAcquired(buildPermissionSet())

            if (resultMap.containsValue(false)) {
                return false
            }
            return true

        } catch (e: Exception) {
            logError("isPermissionAcquired fails. $e")
        }
        return false
    }

    /**
     * True means the request was started and the user's answer arrives later through function;
     * false only when creating the manager or starting the request throws.
     */
    private fun requestPermission(activity: Activity, store: HealthDataStore?, function: ResultListener<PermissionResult>): Boolean {
        try {
            val pmsManager = HealthPermissionManager(store)
            pmsManager.requestPermissions(buildPermissionSet(), activity)
                    .setResultListener(function)
        } catch (e: Exception) {
            logError("requestPermission fails. $e")
            return false
        }
        return true
    }

    /**
     * Returns at once: the LiveData gets a value only when one of the connection callbacks below
     * fires.
     */
    fun connect(): LiveData<ConnectState> {
        val result = MutableLiveData<ConnectState>()

        store = HealthDataStore(activity, object : HealthDataStore.ConnectionListener {
            override fun onConnectionFailed(error: HealthConnectionErrorResult) {
                Log.d(TAG, "connect, onConnectionFailed $error")

                // Keeps the SDK error so showError can pick a message and offer its resolution.
                result.value = ConnectState.Error(error)
                store.disconnectService()
            }

            override fun onConnected() {
                Log.d(TAG, "connect, onConnected")

                if (isPermissionAcquired(store)) {
                    fetchData()
                    // Connected is posted while fetchData's read is still pending, so it reports a
                    // granted permission, not a finished upload.
                    result.value = ConnectState.Connected
                } else {
                    val pmsResultListener: ResultListener<PermissionResult> = ResultListener<PermissionResult> { pmsResult ->
                        Log.d(TAG, "HealthResultHolder.ResultListener $pmsResult")

                        val resultMap = pmsResult.resultMap
                        // Any denied key fails the whole connect; this Error carries no SDK error,
                        // so showError shows the generic message.
                        if (resultMap.containsValue(false)) {
                            result.value = ConnectState.Error()
                            store.disconnectService()
                        } else {
                            fetchData()
                            result.value = ConnectState.Connected
                        }
                    }

                    val requestResult = requestPermission(activity, store, pmsResultListener)
                    // The request could not be started, so no listener call will follow and the
                    // failure is posted here.
                    if (!requestResult) {
                        result.value = ConnectState.Error()
                        store.disconnectService()
                    }
                }
            }

            override fun onDisconnected() {
                Log.d(TAG, "connect, onDisconnected")

                store.disconnectService()
            }
        })

        // Starts the asynchronous connection; the outcome comes through the listener passed above.
        store.connectService()
        return result
    }

    sealed class ConnectState {
        object Connected : ConnectState()

        /**
         * error is null for permission failures and set only for connection failures.
         */
        class Error(private val error: HealthConnectionErrorResult? = null) : ConnectState() {
            fun showError(activity: Activity, onPositive: ((MaterialDialog) -> Unit)? = null) {
                if (error != null) {
                    // Codes without a mapping fall back to the generic Samsung Health error text.
                    val messageRes = when (error.errorCode) {
                        2 -> R.string.samsung_health_not_installed
                        4 -> R.string.samsung_health_old
                        6 -> R.string.samsung_health_disabled
                        9 -> R.string.samsung_health_policy
                        else -> R.string.samsung_health_error
                    }

                    val dialog = activity.showDialog(messageRes = messageRes,
                            positiveRes = R.string.common_resolve, onPositive = { dialog ->
                        if (error.hasResolution()) {
                            error.resolve(activity)
                        }
                        onPositive?.invoke(dialog)
                    })

                    // If showDialog returns null, control falls through to the generic OK dialog
                    // below, which is also the only dialog shown when error is null.
                    if (dialog != null) return
                }

                activity.showDialog(messageRes = R.string.samsung_health_error,
                        positiveRes = R.string.common_ok, onPositive = onPositive)
            }
        }
    }
}
