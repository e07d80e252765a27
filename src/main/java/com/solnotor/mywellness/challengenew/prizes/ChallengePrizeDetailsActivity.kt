/*
 * Shows one ChallengePrize from the intent's prize extra, using the shared challenge screen
 * layout. The base onCreate sets up the toolbar and puts screenTitle, here the prize title, into
 * the title view; this class then fills in the description and picture. start puts only the prize
 * into the intent.
 */
package com.solnotor.mywellness.challengenew.prizes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.challengenew.ChallengeScreenActivity
import com.solnotor.mywellness.core.data.image.loader.loadUrl
import com.solnotor.mywellness.data.resource.challenge.model.ChallengePrize

/** One prize of a challenge: its title, description and picture. */
class ChallengePrizeDetailsActivity : ChallengeScreenActivity() {
    /**
     * Null when the extra is missing or isn't a ChallengePrize.
     */
    private val prize get() = intent.getSerializableExtra("prize") as? ChallengePrize

    override fun screenTitle() = prize?.title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.challengeDescription).text = prize?.description
        // loadUrl gets the placeholder drawable along with a URL that may be null.
        findViewById<ImageView>(R.id.challengeImage).loadUrl(prize?.imageUrl, R.drawable.placeholder_bg)
    }

    companion object {
        fun start(activity: Activity, prize: ChallengePrize) {
            activity.startActivity(Intent(activity, ChallengePrizeDetailsActivity::class.java).putExtra("prize", prize))
        }
    }
}
