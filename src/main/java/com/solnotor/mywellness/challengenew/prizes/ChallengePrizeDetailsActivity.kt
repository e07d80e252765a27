package com.solnotor.mywellness.challengenew.prizes

import android.app.Activity
import android.content.Intent
import com.solnotor.mywellness.challengenew.ChallengeBaseDetailActivity
import com.solnotor.mywellness.data.resource.challenge.model.ChallengePrize

/** One prize of a challenge: its title. */
class ChallengePrizeDetailsActivity : ChallengeBaseDetailActivity() {
    override fun screenTitle() = (intent.getSerializableExtra("prize") as? ChallengePrize)?.title

    companion object {
        fun start(activity: Activity, prize: ChallengePrize) {
            activity.startActivity(Intent(activity, ChallengePrizeDetailsActivity::class.java).putExtra("prize", prize))
        }
    }
}
