/*
 * Defines a Retrofit interface with one endpoint, GET race/{raceId}, whose limit and
 * rankingRangeKind travel as query values. It also defines a client that builds the interface from
 * the retrofit instance BaseApiClient supplies. The companion holds one client: create reuses it
 * while the address matches and otherwise builds a new one, and getInstance answers null until
 * create has run.
 */
package com.solnotor.mywellness.legacy.network.retrofit.clients.leaderboards

import com.solnotor.mywellness.sdk.android.apis.model.leaderboards.ActivityLeaderboard
import com.solnotor.mywellness.v.api.base.BaseApiClient
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LeaderboardsApi {
    @GET("race/{raceId}")
    fun getActivityLeaderboard(
        @Path("raceId") raceId: String,
        @Query("limit") limit: Int,
        @Query("rankingRangeKind") rankingRangeKind: Int
    ): Call<ActivityLeaderboard>
}

/** The Retrofit client of the leaderboards service, registered once by address. */
class LeaderboardsApiClient private constructor(baseUrl: String) : BaseApiClient(baseUrl) {
    /**
     * Built once per client from the inherited retrofit, so api() always returns the same proxy.
     */
    private val api: LeaderboardsApi = retrofit.create(LeaderboardsApi::class.java)

    fun api() = api

    companion object {
        private var instance: LeaderboardsApiClient? = null

        @JvmStatic
        fun create(baseUrl: String): LeaderboardsApiClient = instance?.takeIf { it.baseUrl == baseUrl } ?: LeaderboardsApiClient(baseUrl).also { instance = it }

        @JvmStatic
        fun getInstance(): LeaderboardsApiClient? = instance
    }
}
