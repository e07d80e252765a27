/*
 * Takes a race id, loads that race's leaderboard through a UserRepository built on the spot, and
 * shows each entry as one text line in the plain list screen. On failure it shows the error
 * message instead.
 */
package com.solnotor.mywellness.user.youractivity.races

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.apis.model.leaderboards.ActivityLeaderboard
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity
import com.solnotor.mywellness.v2.utils.AppUtils

/** The result of a race: its leaderboard, a line per runner with the position and the time. */
class RaceResultActivity : PlainScreenActivity(R.string.race_result_title, R.layout.activity_plain_list) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing race_id extra is requested as an empty id.
        UserRepository(applicationContext, UserStorage(applicationContext), UserService(applicationContext, AppUtils))
            .getUserLeaderboardByRace(intent.getStringExtra("race_id") ?: "", LEADERBOARD_SIZE, 0)
            .observe(this, object : DataCallback<ActivityLeaderboard> {
                // For position 2 with value 754.2 s, the line passes 754200 ms to formatDuration.
                // A missing value counts as 0 and a missing entries list shows an empty list.
                override fun onSuccess(data: ActivityLeaderboard) = showList(data.entries.orEmpty().map {
                    // The race time is in seconds.
                    "${it.position}. ${it.name}  ${DateFormatter.formatDuration(((it.value ?: 0.0) * 1000).toLong(), 3)}"
                })

                override fun onError(data: ActivityLeaderboard?, message: String) = showMessage(message)
            })
    }

    companion object {
        private const val LEADERBOARD_SIZE = 50

        /**
         * Use this to start the screen: it stores the id under the same race_id key that onCreate
         * reads.
         */
        fun createIntent(raceId: String, context: Context): Intent = Intent(context, RaceResultActivity::class.java).putExtra("race_id", raceId)
    }
}
