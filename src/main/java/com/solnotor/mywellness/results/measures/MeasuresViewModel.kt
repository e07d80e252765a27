/*
 * Loads the user's score, latest day value, movergy trend and days trend from the measures
 * service, each into its own LiveData of Resource. Every load method first sets its LiveData to
 * loading on the calling thread, then runs the service call on the network executor and posts
 * success or error from there. The same LiveData instance is returned on every call, so observers
 * of an earlier call also receive later results. Error results carry an empty message and no data.
 */
package com.solnotor.mywellness.results.measures

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solnotor.mywellness.data.remote.common.core.ApiSuccessResponse
import com.solnotor.mywellness.data.remote.common.core.AppExecutors
import com.solnotor.mywellness.data.remote.common.core.Resource
import com.solnotor.mywellness.data.repository.base.BaseRepository
import com.solnotor.mywellness.heartrate.measures.remote.MeasuresService
import com.solnotor.mywellness.results.data.local.ResultsStorage
import com.solnotor.mywellness.v2.utils.lists.ListUtils
import java.util.Calendar
import java.util.Date

class MeasuresViewModel (measuresStorage: ResultsStorage, measuresService: MeasuresService): BaseRepository<ResultsStorage, MeasuresService>(measuresStorage, measuresService) {
	companion object {}
	
	private val daysTrend = MutableLiveData<Resource<List<Int>>>()
	private val movergyTrend = MutableLiveData<Resource<List<Int>>>()
	private val latestDay = MutableLiveData<Resource<Int>>()
	
	private val score = MutableLiveData<Resource<Int>>()
	
	fun loadScore(): LiveData<Resource<Int>> {
		// setValue must run on the main thread, so each load method has to be called from it; the
		// background block uses postValue instead.
		score.value = Resource.loading()
		AppExecutors.networkIO().execute {
			val response = service.getScore()
			if(response is ApiSuccessResponse) {
				score.postValue(Resource.success(response.body))
			} else {
				// Any response that is not an ApiSuccessResponse ends as an error.
				score.postValue(Resource.error("", null))
			}
		}
		
		return score
	}
	
	fun loadLatestDay(): LiveData<Resource<Int>> {
		latestDay.value = Resource.loading()
		AppExecutors.networkIO().execute {
			val response = service.getDays()
			if(response is ApiSuccessResponse) {
				val responseData = response.body
				// The days list is reduced by ListUtils.latestOrNull; a null result becomes an
				// error rather than a success.
				val lastDay = ListUtils.latestOrNull(responseData.days)?.value?.toInt()
				if(lastDay != null) {
					latestDay.postValue(Resource.success(lastDay))
				} else {
					latestDay.postValue(Resource.error("", null))
				}
			} else {
				latestDay.postValue(Resource.error("", null))
			}
		}
		
		return latestDay
	}
	
	/**
	 * Defaults are evaluated at each call, giving the last 14 days up to now.
	 */
	fun loadMovergyTrend(from: Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -14) }.time, to: Date = Date()): LiveData<Resource<List<Int>>> {
		movergyTrend.value = Resource.loading()
		AppExecutors.networkIO().execute {
			val response = service.getMovergyTrend(from, to)
			if(response is ApiSuccessResponse) {
				// Only each entry's value is kept, in response order.
				val trendList = response.body.movergyTrend.map{it.value}
				movergyTrend.postValue(Resource.success(trendList))
			} else {
				movergyTrend.postValue(Resource.error("", null))
			}
		}
		
		return movergyTrend
	}
	
	fun loadDaysTrend(from: Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -14) }.time, to: Date = Date()): LiveData<Resource<List<Int>>> {
		daysTrend.value = Resource.loading()
		AppExecutors.networkIO().execute {
			// Unlike loadLatestDay, this call passes the date range to getDays.
			val response = service.getDays(from, to)
			if(response is ApiSuccessResponse) {
				val trendList = response.body.days.map{it.value}
				daysTrend.postValue(Resource.success(trendList))
			} else {
				daysTrend.postValue(Resource.error("", null))
			}
		}
		
		return daysTrend
	}
}
