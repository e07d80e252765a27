/*
 * Shows how many people are in a challenge, along with up to three participant avatars.
 * setParticipantsCount picks a text based on whether the user has joined and on the count.
 * setParticipantsPictures fills three fixed image slots from a list of URLs and uses a placeholder
 * icon where a URL is blank. The two methods are independent and can be called in any order after
 * construction.
 */
package com.solnotor.mywellness.challengenew.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.support.view.CircleImageView
import com.solnotor.mywellness.core.data.image.loader.loadDrawable
import com.solnotor.mywellness.core.data.image.loader.loadUrl
import com.solnotor.sdk.theme.widget.SolnotorTextView

class ParticipantsChallengeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    // region CONSTRUCTORS
    init {
        // Attaching to this view makes the text and image views reachable through findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_participants, this, true)

    }
    // endregion

    // region PUBLIC FUNCTIONS
    fun setParticipantsCount(participantsCount: Int, isJoinedChallenge: Boolean) {
        findViewById<SolnotorTextView>(ViewIds.textParticipants).text = when {
            // The joined case is checked first, so the zero and one branches below apply only to
            // users who have not joined.
            isJoinedChallenge -> {
                // The user is subtracted from the total. For example, 1 gives the you-only text, 2
                // gives you-and-one-person, and 5 formats the you-and-people text with 4.
                when(val count = participantsCount - 1) {
                    0 -> resources.getString(R.string.joinedChallenge_you_participant)
                    1 -> resources.getString(R.string.joinedChallenge_youAndPerson_participant)
                    else -> String.format(resources.getString(
                            R.string.joinedChallenge_youAndPeople_participant), count)
                }
            }
            participantsCount == 0 -> {
                resources.getString(R.string.challenge_noParticipants)
            }
            participantsCount == 1 -> {
                resources.getString(R.string.challenge_oneParticipant)
            }
            else -> {
                // The count is inserted with String.format, so this resource string needs a
                // placeholder for an integer.
                String.format(resources.getString(R.string.challenge_manyParticipants),
                        participantsCount)
            }
        }
    }

    fun setParticipantsPictures(urls: List<String?>) {
        val imageViews = listOf(
                findViewById<CircleImageView>(ViewIds.imgParticipant1),
                findViewById<CircleImageView>(ViewIds.imgParticipant2),
                findViewById<CircleImageView>(ViewIds.imgParticipant3)
        )

        // URLs past the third are ignored. Slots beyond the list's length are not touched, so with
        // one URL, slots two and three keep whatever they showed before.
        urls.forEachIndexed { index, url ->
            if(imageViews.size > index) {
                // A null or empty URL shows the placeholder icon. Otherwise that same icon is
                // passed to loadUrl together with the URL.
                if(url.isNullOrEmpty()) {
                    imageViews[index].loadDrawable(R.drawable.img_ico_personal_space)
                }
                else {
                    imageViews[index].loadUrl(url, R.drawable.img_ico_personal_space)
                }
            }
        }
    }
    // endregion
}
