/*
 * Fills in SendFormActivity's complaint form: the topic choices come from a string array, and send
 * posts the chosen topic's text together with the message for the selected facility.
 */
package com.solnotor.mywellness.v2.features.payments

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.payments.repository.PaymentsRepository
import com.solnotor.mywellness.v2.features.home.SendFormActivity

/** A complaint to the selected facility: a topic and a text, sent as the facility's feedback. */
class ClaimsActivity : SendFormActivity(R.string.payments_complaints) {
    override fun topics() = resources.getStringArray(R.array.payments_claims_topics).toList()

    /**
     * topic is an index into topics(), so the array must list the same entries when sending as
     * when shown; an index past its end throws.
     */
    override fun send(topic: Int, text: String) =
        PaymentsRepository.ofSelectedFacility(this).sendClaims(FacilityUtils.SELECTED_FACILITY_ID, topics()[topic], text)

    companion object {
        fun createIntent(context: Context) = Intent(context, ClaimsActivity::class.java)
    }
}
