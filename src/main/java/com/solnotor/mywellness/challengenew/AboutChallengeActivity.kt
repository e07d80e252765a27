/*
 * Shows a challenge's description and its rules, both read from the launching intent's extras.
 * onCreate sets up the toolbar with a tinted close icon and then calls showChallengeInfo. The
 * description is optional, but the rules extra is required: without it the activity calls
 * closeScreen instead of filling the rows. Each entry of the rules array turns one fixed row of
 * the layout on or off.
 */
package com.solnotor.mywellness.challengenew

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor
import com.solnotor.mywellness.workout.widget.TintUtils

class AboutChallengeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_challenge)

        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true, true, true);
        // The up indicator is replaced by the close drawable, tinted with the secondary color, so
        // the back action looks like a close button.
        supportActionBar?.setHomeAsUpIndicator(
            TintUtils.getTintedDrawable(
                this,
                R.drawable.ic_close,
                getSecondaryColor(this)
            )
        )

        // Runs after setContentView and the toolbar setup, because it looks up views by id in the
        // inflated layout.
        showChallengeInfo()
    }

    fun showChallengeInfo() {
        // The description title and text are shown only when this extra is present; otherwise they
        // keep whatever visibility the layout gives them.
        if (intent.hasExtra("args_challenge_description")) {
            val description = intent.getStringExtra("args_challenge_description")
            findViewById<MyWellnessTextView>(ViewIds.descriptionTitle).visibility = View.VISIBLE
            findViewById<MyWellnessTextView>(ViewIds.challengeDescription).text = description
            findViewById<MyWellnessTextView>(ViewIds.challengeDescription).visibility = View.VISIBLE
        }

        // The rows are read by position, indices 0 to 6, so the array must hold at least seven
        // flags in this order.
        val rules = intent.getBooleanArrayExtra("args_challenge_rules")
        if (rules != null) {
            // A true flag makes the row VISIBLE; a false flag makes it GONE, so it takes no space
            // in the layout.
            findViewById<LinearLayout>(ViewIds.automaticInThisClub).visibility =
                if (rules[0]) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.manualclubData).visibility =
                if (rules[1]) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.automaticOutdoorAct).visibility =
                if (rules[2]) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.includeCalories).visibility =
                if (rules[3]) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.automaticInOthersClubs).visibility =
                if (rules[4]) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.manualEverywhere).visibility =
                if (rules[5]) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(ViewIds.automaticHrTraining).visibility =
                if (rules[6]) View.VISIBLE else View.GONE
        } else {
            // A missing rules array is treated as unusable input, and the activity is handed to
            // closeScreen.
            closeScreen()
        }

    }
}
