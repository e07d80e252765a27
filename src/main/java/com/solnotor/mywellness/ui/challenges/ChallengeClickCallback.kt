/*
 * Receives a tapped challenge as its TeamStanding, which may be null.
 */
package com.solnotor.mywellness.ui.challenges

import com.solnotor.mywellness.data.remote.challenges.model.TeamStanding

interface ChallengeClickCallback {
    fun onChallengeClick(challenge: TeamStanding?)
}
