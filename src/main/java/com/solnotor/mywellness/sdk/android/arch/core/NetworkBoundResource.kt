package com.solnotor.mywellness.sdk.android.arch.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers

/**
 * A resource cached in local storage and refreshed from the network: emits loading, then the
 * stored data when no fetch is due, else calls the service, saves its result (if it has a body) and
 * emits what is stored; a failed call emits an error carrying the stored data. Subclasses implement each step
 * under either name: createCall/fetchRemote, loadFromDb/loadFromDatabase, saveCallResult/saveRemote.
 */
abstract class NetworkBoundResource<ResultType, RequestType>(private val forceRefresh: Boolean = false) {

    protected open suspend fun createCall(): ApiResponse<RequestType> = fetchRemote()

    protected open suspend fun fetchRemote(): ApiResponse<RequestType> = createCall()

    protected open suspend fun loadFromDb(): ResultType? = loadFromDatabase()

    protected open suspend fun loadFromDatabase(): ResultType? = loadFromDb()

    protected open suspend fun saveCallResult(item: RequestType): Unit = saveRemote(item)

    protected open suspend fun saveRemote(item: RequestType): Unit = saveCallResult(item)

    protected open suspend fun shouldFetch(data: ResultType?): Boolean = true

    val asLiveData: LiveData<Resource<ResultType>> get() = asLiveData()

    fun asLiveData(): LiveData<Resource<ResultType>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val cached = loadFromDb()
        if (!forceRefresh && !shouldFetch(cached)) {
            emit(Resource.success(cached))
            return@liveData
        }
        when (val response = createCall()) {
            is ApiSuccessResponse -> {
                // a success with no body (the services' success(null)) leaves what is stored
                response.body?.let { saveCallResult(it) }
                emit(Resource.success(loadFromDb()))
            }
            is ApiErrorResponse -> emit(Resource.error(response.errorMessage, cached))
        }
    }
}
