/*
 * Maps result data to display text and drawable ids: facilities to a short label, and training
 * effectiveness levels to their localized name and icon.
 */
package com.solnotor.mywellness.utils

import android.content.Context
import com.solnotor.mywellness.R
import com.solnotor.mywellness.services.api.training.model.TrainingEffectiveness
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo

/** Texts and icons of the result screens. */
object ResultsFormatter {
    /**
     * A blank name or city is left out together with its comma: name "Gym" with a blank city gives
     * "Gym", and both blank give an empty string.
     */
    object FacilityFormatter {
        /** The facility as "name, city". */
        fun format(facility: FacilityInfo): String = listOf(facility.name, facility.city).filter { it.isNotBlank() }.joinToString(", ")
    }

    object EffectivenessFormatter {
        /**
         * Neither when has an else branch, so a new TrainingEffectiveness value fails to compile
         * until it is mapped here and in getIcon.
         */
        fun getLevel(context: Context, effectiveness: TrainingEffectiveness): String = context.getString(when (effectiveness) {
            TrainingEffectiveness.Insufficient -> R.string.training_effectiveness_insufficient
            TrainingEffectiveness.Sufficient -> R.string.training_effectiveness_sufficient
            TrainingEffectiveness.Good -> R.string.training_effectiveness_good
            TrainingEffectiveness.Excellent -> R.string.training_effectiveness_excellent
        })

        fun getIcon(effectiveness: TrainingEffectiveness): Int = when (effectiveness) {
            TrainingEffectiveness.Insufficient -> R.drawable.ic_training_efficacy_insufficiente
            TrainingEffectiveness.Sufficient -> R.drawable.ic_training_efficacy_sufficient
            TrainingEffectiveness.Good -> R.drawable.ic_training_efficacy_good
            TrainingEffectiveness.Excellent -> R.drawable.ic_training_efficacy_excellent
        }
    }
}
