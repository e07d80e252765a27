/*
 * Opens the prize details screen for a single prize when its view is tapped.
 */
package com.solnotor.mywellness.challengenew

import android.view.View
import com.solnotor.mywellness.challengenew.prizes.ChallengePrizeDetailsActivity
import com.solnotor.mywellness.data.resource.challenge.model.ChallengePrize

class ChallengeBaseDetailPrizeClickListener(private val prize: ChallengePrize, private val activity: ChallengeBaseDetailActivity, private val index: Int, private val prizes: List<*>, private val winners: List<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only the prize and the activity are used here; the index, prizes and winners passed to
        // the constructor are not read.
        ChallengePrizeDetailsActivity.start(activity, prize)
    }


}
