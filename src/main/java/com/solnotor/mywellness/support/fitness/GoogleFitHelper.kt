/*
 * Reads daily step totals from Google Fit and uploads them as walking activity samples to the user
 * service. syncFitnessData checks read permission for step data and either requests it with code
 * 125, whose answer comes back through onRequestResult, or goes straight to readStepData.
 * readStepData asks the history client for step counts from the stored last-sync time up to now,
 * grouped by day, and ReadCompleteListener handles the answer on an IO coroutine. saveStepSamples
 * turns each data set into samples and uploads them. The last-sync time in UserStorage moves
 * forward only after a set is saved, so unsaved days are read again on the next sync.
 */
package com.solnotor.mywellness.support.fitness

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.solnotor.mywellness.core.common.api.response.ApiSuccessResponse
import com.solnotor.mywellness.core.common.data.model.ActivitySample
import com.solnotor.mywellness.core.common.data.model.ActivityType
import com.solnotor.mywellness.core.common.data.model.DataSource
import com.solnotor.mywellness.core.common.utils.MathUtils
import com.solnotor.mywellness.core.common.utils.UnitConverter
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.utils.AppUtils
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleFitHelper(private val activity: Activity) : ResultListener {

    /**
     * Set to true when reading starts and false when the permission answer arrives with no
     * signed-in account. It is set through value, so those calls must run on the main thread.
     */
    private var signInResult = MutableLiveData<Boolean>()

    fun syncFitnessData() {
        val fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .build()

        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(activity),
                fitnessOptions
            )
        ) {
            // The request code must match the check in onRequestResult, or the permission answer
            // never leads to a read.
            GoogleSignIn.requestPermissions(
                activity,
                125,
                GoogleSignIn.getLastSignedInAccount(activity),
                fitnessOptions
            )
        } else {
            readStepData(GoogleSignIn.getLastSignedInAccount(activity)!!)
        }
    }

    companion object {
        private const val TAG = "FitnessHelper-GoogleFitHelper"
    }

    /**
     * Only code 125 is handled and any other code is ignored. The account is fetched again because
     * the permission flow may have produced one that did not exist before.
     */
    override fun onRequestResult(requestCode: Int) {
        if (requestCode == 125) {
            val account = GoogleSignIn.getLastSignedInAccount(activity)
            if (account != null) {
                readStepData(account)
            } else {
                signInResult.value = false
            }
        }
    }

    /**
     * Logs each point's type, time span and field values for diagnostics only; nothing is stored
     * or returned.
     */
    private fun logDataPoints(dataSet: DataSet) {
        val dataType = dataSet.dataType
        Log.i(TAG, "Data returned for Data type: ${dataType.name}")
        val dateFormat: DateFormat = DateFormat.getTimeInstance()
        for (dataPoint in dataSet.dataPoints) {
            Log.i(TAG, "Data point:")
            Log.i(TAG, "\tType: ${dataPoint.dataType.name}")
            Log.i(TAG, "\tStart: ${dateFormat.format(dataPoint.getStartTime(TimeUnit.MILLISECONDS))}")
            Log.i(TAG, "\tEnd: ${dateFormat.format(dataPoint.getEndTime(TimeUnit.MILLISECONDS))}")
            for (field in dataPoint.dataType.fields) {
                Log.i(TAG, "\tField: ${field.name} Value: ${dataPoint.getValue(field)}")
            }
        }

    }

    private fun readStepData(account: GoogleSignInAccount) {
        signInResult.value = true
        val userStorage = UserStorage(activity)
        // With no stored sync, the range starts at 0, which is the epoch, so all history is
        // requested.
        val lastSync = userStorage.getLastGoogleFitSync()?.time ?: 0L

        val now = Calendar.getInstance().timeInMillis


        // A stored sync time at or after the current clock skips the read entirely, and no
        // listener is attached.
        if (now > lastSync) {

            // Aggregating into one-day buckets makes the response arrive as buckets, so the flat
            // dataSets branch below serves only responses without buckets.
            val readRequest = DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(lastSync, now, TimeUnit.MILLISECONDS)
                .build()

            // The listener receives now, which the flat-data path stores as the new sync time.
            Fitness.getHistoryClient(activity, account)
                .readData(readRequest)
                .addOnCompleteListener(ReadCompleteListener(userStorage, now))
        }
    }

    private inner class ReadCompleteListener(
        private val storage: UserStorage,
        private val syncTime: Long
    ) : OnCompleteListener<DataReadResponse> {

        override fun onComplete(task: Task<DataReadResponse>) {
            if (task.isSuccessful) {
                Log.d(TAG, "task successful")
                val dataReadResponse: DataReadResponse? = task.result

                dataReadResponse?.let { response ->
                    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, t ->
                        t.printStackTrace()
                        Unit
                    }) {

                        // Fallback weight when the user profile has none
                        var weight = 70.0
                        // A stored profile weight replaces the 70.0 fallback. It is read once and
                        // used for every bucket.
                        storage.getUserProfile()?.measurements?.weight?.let {
                            weight = it
                        }

                        if (response.buckets.isNotEmpty()) {
                            Log.d(
                                TAG,
                                "Number of returned buckets of DataSets is: " + response.buckets.size
                            )
                            for (bucket in response.buckets) {
                                var saved = false
                                for (dataSet in bucket.dataSets) {
                                    logDataPoints(dataSet)
                                    // An empty data set returns false without a network call.
                                    // Because it has no points, it is skipped and does not stop
                                    // the loop.
                                    saved = saveStepSamples(dataSet, weight)
                                    if (saved) {
                                        // The end of this bucket, so the next read starts after the
                                        // last day saved.
                                        storage.setLastGoogleFitSync(Date(bucket.getEndTime(TimeUnit.MILLISECONDS)))
                                    } else if (dataSet.dataPoints.isNotEmpty()) {
                                        // A day that fails to save ends this sync; the next read
                                        // starts at that day again.
                                        return@launch
                                    }
                                }
                            }
                        } else {
                            if (response.dataSets.isNotEmpty()) {
                                Log.d(
                                    TAG,
                                    "Number of returned DataSets is: " + response.dataSets.size
                                )
                                for (dataSet in response.dataSets) {
                                    logDataPoints(dataSet)
                                    val saved = saveStepSamples(dataSet, weight)
                                    if (saved) {
                                        // In this path each saved set moves the sync time to the
                                        // end of the whole requested range, not to the end of a
                                        // single day.
                                        storage.setLastGoogleFitSync(Date(syncTime))
                                    }
                                }
                            } else {
                                Log.d(TAG, "No Data to sync")
                            }
                        }
                    }

                }
            } else {
                Log.e(TAG, "task error or canceled", task.exception)
            }
        }

    }

    /**
     * Builds one sample per data point, sends them all in a single call, and returns true only
     * when that call yields an ApiSuccessResponse whose body is true.
     */
    private fun saveStepSamples(dataSet: DataSet, weight: Double): Boolean {
        val dataPoints: List<DataPoint> = dataSet.dataPoints
        val activities =
            ArrayList<com.solnotor.mywellness.core.common.data.model.ActivitySample>()
        for (dataPoint in dataPoints) {
            val steps = dataPoint.getValue(Field.FIELD_STEPS).asInt()
            // For example, 1000 steps gives a stride value of 780.
            var strideLength = (0.78F * steps.toFloat())

            // Fixed height value; the 1.4 fallback only applies to a non-positive height
            var avgHeightMeters = 1.39F
            val userHeight = 1.39F.toDouble()
            val heightMeters = MathUtils.atLeast(UnitConverter.toMeters(userHeight), 0.0)
            if (userHeight <= 0) avgHeightMeters = 1.4F
            if (strideLength <= 0) strideLength = 0.7F * steps.toFloat()

            val start = Date(dataPoint.getStartTime(TimeUnit.MILLISECONDS))
            // Continuing the example, 780 / 1.39 = 561.15, and toInt truncates this to a distance
            // of 561.
            val distance = (strideLength / avgHeightMeters).toInt()
            val speed = UnitConverter.calculateSpeed(
                heightMeters
            )
            var cal = UnitConverter.calculateCalories(
                speed,
                distance,
                weight
            )
            // A zero calorie result is raised to 1 before the duration is derived from it and
            // before rounding.
            if (cal == 0.0f) cal = 1F
            val duration = UnitConverter.calculateDuration(
                cal,
                weight
            ).toInt()
            activities.add(
                ActivitySample()
                    .setId(UUID.randomUUID().toString())
                    .setSource(DataSource.GoogleFit)
                    .setActivityType(ActivityType.Walking)
                    .setStartTime(start)
                    .setDistance(distance)
                    .setCalories(cal.roundToInt())
                    .setDurationSeconds(duration)
                    .setSteps(steps)
                    .setStrideLength(strideLength.roundToInt())
                    .setSpeed(speed)
            )
        }
        if (activities.isNotEmpty()) {
            val response = UserService(activity, AppUtils.apiConfig)
                .sendGoogleFitActivities(activities)
            // Any other response type, or a false body, leads to a false return, which the caller
            // treats as a failed save.
            if (response is ApiSuccessResponse<Boolean>) {
                if (response.body) {
                    Log.d(TAG, "fetchData, saved")
                    return true
                }
            }

        }
        return false
    }


    /**
     * Exposes the result as read-only LiveData, so only this class can change it.
     */
    fun getPermissionResult(): LiveData<Boolean> = signInResult
}
