package com.solnotor.mywellness.results.features

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.model.activity.ActivityItem
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Calendar
import java.util.Date

/** The results screen's data, shared by its fragments: the user's history, newest first. */
class ResultsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = UserRepository(application, UserStorage(application), UserService(application, AppUtils))
    private val reloadRequest = MutableLiveData<Unit>()

    /** Emits when the results must be read again. */
    fun reloadRequest(): LiveData<Unit> = reloadRequest

    fun reload() {
        reloadRequest.value = Unit
    }

    /** The activities of the last year, fetched from the server. */
    fun historyItems(): LiveData<Resource<List<ActivityItem>>> {
        val from = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.time
        return repository.getActivitiesBetween(from, Date(), true)
    }
}
