package com.solnotor.mywellness.presentation.user.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.data.user.local.model.result.ExerciseResult
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Date

/** The user's profile and logbook results for the result screens, through UserRepository. */
class ActivityDataViewModel : ViewModel() {
    private var repository: UserRepository? = null

    private fun repository(context: Context) = repository ?: context.applicationContext.let {
        UserRepository(it, UserStorage(it), UserService(it, AppUtils)).also { built -> repository = built }
    }

    fun getUserProfile(context: Context): LiveData<Resource<UserProfile>> = repository(context).getUserProfile()

    /** The logbook entry [id] of [date], fetched when it is not stored yet. */
    fun getExerciseResult(context: Context, id: String, date: Date): LiveData<Resource<ExerciseResult>> =
        repository(context).loadTrackingActivity(id, date, false)

    /** Whether the user counts as having rated the class event of the day [dayNumber]. */
    fun checkCalendarEvent(context: Context, dayNumber: Int, calendarEventId: String): LiveData<Resource<Boolean>> =
        repository(context).isEventRated(dayNumber, calendarEventId)

    fun rateCalendarEvent(context: Context, dayNumber: Int, calendarEventId: String, score: Int, comment: String): LiveData<Resource<Boolean>> =
        repository(context).rateEvent(dayNumber, calendarEventId, score, comment)

    fun deleteActivity(context: Context, serverId: String): LiveData<Resource<Boolean>> = repository(context).deleteTrackedActivity(serverId)
}
