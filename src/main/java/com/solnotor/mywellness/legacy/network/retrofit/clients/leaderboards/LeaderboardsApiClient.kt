package com.solnotor.mywellness.legacy.network.retrofit.clients.leaderboards

import com.solnotor.mywellness.sdk.android.apis.model.leaderboards.ActivityLeaderboard
import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.solnotor.mywellness.v.api.base.ClientHolder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The client of the leaderboards service: one instance, replaced by each create. */
class LeaderboardsApiClient private constructor(baseUrl: String) : BaseApiClient(baseUrl) {

    interface Api {
        @GET("api/activity/{raceId}/leaderboard")
        fun getActivityLeaderboard(
            @Path("raceId") raceId: String,
            @Query("limit") limit: Int,
            @Query("rankingRangeKind") rankingRangeKind: Int
        ): Call<ActivityLeaderboard>
    }

    private val api: Api = retrofit.create(Api::class.java)

    fun api(): Api = api

    companion object : ClientHolder<LeaderboardsApiClient>(::LeaderboardsApiClient)
}
