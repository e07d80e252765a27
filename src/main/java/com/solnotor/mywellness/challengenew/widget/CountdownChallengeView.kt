/*
 * Specializes the inherited countdown widget for challenge screens by supplying its own layout,
 * turning off the base class's progress bar and letting callers set a title.
 */
package com.solnotor.mywellness.challengenew.widget

import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.widget.CountDownWidget
import com.solnotor.sdk.theme.widget.SolnotorTextView

class CountdownChallengeView: CountDownWidget {
    // region CONSTRUCTORS
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    // endregion

    // region PUBLIC FUNCTIONS
    fun setTitle(title: String) {
        // The title view is looked up on every call, so the layout from getLayoutResourceId is
        // expected to contain a countdown_title view.
        findViewById<SolnotorTextView>(ViewIds.countdown_title).setText(title)
    }
    // endregion

    // region INHERITED FUNCTIONS
    override fun showsProgressBar(): Boolean = false
    override fun getLayoutResourceId(): Int = R.layout.view_countdown_challenge
    // endregion
}
