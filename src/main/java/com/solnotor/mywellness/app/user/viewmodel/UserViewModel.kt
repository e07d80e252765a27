/*
 * Gives the result screens LiveData streams of the user's profile, last biometric measure and
 * outdoor activity data. Each getter hands back the repository's stream as it is. The first call
 * builds one UserRepository from the application context of the Context passed in and keeps it.
 * Later calls reuse that repository and ignore the Context they pass. The view model holds no
 * state besides that repository.
 */
package com.solnotor.mywellness.app.user.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.common.base.biometric.model.BiometricType
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.model.BiometricMeasure
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.data.user.local.model.result.GpsPoint
import com.solnotor.mywellness.v2.data.user.local.model.result.HrPoint
import com.solnotor.mywellness.v2.data.user.local.model.result.HrZone
import com.solnotor.mywellness.v2.data.user.local.model.result.OutdoorActivity
import com.solnotor.mywellness.v2.utils.AppUtils

/** The user's profile, measures and outdoor results for the result screens, through UserRepository. */
class UserViewModel : ViewModel() {
    /**
     * Null until the first getter runs, then set once by repository(context) and kept.
     */
    private var repository: UserRepository? = null

    /**
     * Takes the application context, so a first call from an Activity still stores the app-wide
     * context rather than the Activity.
     */
    private fun repository(context: Context) = repository ?: context.applicationContext.let {
        // UserStorage and UserService share that same application context. The built repository is
        // stored for reuse.
        UserRepository(it, UserStorage(it), UserService(it, AppUtils)).also { built -> repository = built }
    }

    fun getUser(context: Context): LiveData<Resource<UserProfile>> = repository(context).getUserProfile()

    /**
     * Returns the same stream as getUser, since both end in the repository's getUserProfile.
     */
    fun getUserProfile(context: Context): LiveData<Resource<UserProfile>> = getUser(context)

    /** The user's last measurement of [type]. */
    fun getBiometricMeasure(context: Context, type: BiometricType): LiveData<Resource<BiometricMeasure>> =
        repository(context).getLastBiometricsMeasurement(type)

    /**
     * The id names one outdoor activity. The GPS, heart-rate point and heart-rate zone getters
     * take the same id for that activity's details.
     */
    fun getOutdoorActivity(context: Context, id: String): LiveData<Resource<OutdoorActivity>> = repository(context).getOutdoorActivity(id)

    fun getGpsPoints(context: Context, id: String): LiveData<Resource<List<GpsPoint>>> = repository(context).getOutdoorGpsPoints(id)

    fun getHrPoints(context: Context, id: String): LiveData<Resource<List<HrPoint>>> = repository(context).getOutdoorHrPoints(id)

    fun getHrZones(context: Context, id: String): LiveData<Resource<List<HrZone>>> = repository(context).getHrZones(id)
}
