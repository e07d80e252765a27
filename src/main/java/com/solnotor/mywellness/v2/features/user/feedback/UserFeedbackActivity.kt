/*
 * Adds four rating bars, one for each scored part, to the shared send form. It then sends the
 * chosen topic, the text and those ratings through the user repository for the selected facility.
 * The topic index that send receives is looked up in FeedbackTopic.values(), the same order in
 * which topics() lists the keys.
 */
package com.solnotor.mywellness.v2.features.user.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.core.model.FeedbackSource
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.FeedbackTopic
import com.solnotor.mywellness.v2.features.home.SendFormActivity
import com.solnotor.mywellness.v2.utils.AppUtils

/**
 * The member's feedback on the app: a topic, a text, and a rating of each part that the feedback
 * scores (workouts, results, class booking, outdoor tracking); an unrated part is sent as none.
 */
class UserFeedbackActivity : SendFormActivity(R.string.menu_feedback) {
    /**
     * The order of the bars matters: send reads them as rates[0] to rates[3], in the order the
     * parts are listed in onCreate.
     */
    private lateinit var ratings: List<RatingBar>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val box = findViewById<LinearLayout>(R.id.form_ratings)
        // Each part gets a label showing its key, followed by a bar of five whole stars.
        ratings = listOf(FeedbackTopic.Workout, FeedbackTopic.Results, FeedbackTopic.ClassBooking, FeedbackTopic.OutdoorTracking).map { part ->
            box.addView(TextView(this).apply { text = part.key })
            RatingBar(this).apply { numStars = 5; stepSize = 1f }.also { box.addView(it, WRAP_CONTENT, WRAP_CONTENT) }
        }
    }

    /**
     * Entry i of this list must stay FeedbackTopic.values()[i], because send looks the topic up by
     * that index.
     */
    override fun topics() = FeedbackTopic.values().map { it.key }

    /**
     * A rating of 0 becomes null, so an untouched bar is sent as no rating. Example: 3.0 gives 3,
     * while 0.0 gives null.
     */
    override fun send(topic: Int, text: String) = ratings.map { it.rating.toInt().takeIf { rate -> rate > 0 } }.let { rates ->
        UserRepository(applicationContext, UserStorage(applicationContext), UserService(applicationContext, AppUtils))
            .sendUserFeedback(FacilityUtils.SELECTED_FACILITY_ID, text, FeedbackTopic.values()[topic], rates[0], rates[1], rates[2], rates[3], FeedbackSource.App)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, UserFeedbackActivity::class.java)
    }
}
