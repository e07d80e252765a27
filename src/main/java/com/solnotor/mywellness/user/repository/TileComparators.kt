package com.solnotor.mywellness.user.repository

import com.solnotor.mywellness.v2.data.user.local.entity.FacilityTile

/**
 * Puts the tiles that the user can open first: a disabled tile, or one whose facility action is
 * not granted (training program wizard, challenges, lead generation, video on demand), goes after.
 */
class FacilityTileComparator(
    private val hasTpWizard: Boolean,
    private val hasChallenge: Boolean,
    private val hasLeadGen: Boolean,
    private val hasVideoOnDemand: Boolean
) : Comparator<FacilityTile> {
    private fun available(tile: FacilityTile) = tile.enabled && when (tile.key) {
        "GetTrainingProgram", "SuggestedPrograms" -> hasTpWizard
        "Challenges" -> hasChallenge
        "LeadGeneration" -> hasLeadGen
        "VideoOnDemand" -> hasVideoOnDemand
        else -> true
    }

    override fun compare(a: FacilityTile, b: FacilityTile) = available(b).compareTo(available(a))
}

/** Orders the tiles by their place in the server's list; tiles that the app added (no position) go last. */
class FallbackTileComparator : Comparator<FacilityTile> {
    private fun rank(tile: FacilityTile) = if (tile.position < 0) Int.MAX_VALUE else tile.position

    override fun compare(a: FacilityTile, b: FacilityTile) = rank(a).compareTo(rank(b))
}
