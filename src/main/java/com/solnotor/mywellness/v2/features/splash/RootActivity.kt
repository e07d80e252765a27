/*
 * Shows a themed, full-screen message whose title embeds the application name and whose only
 * button closes the screen. createIntent starts it as the sole activity in a fresh task, so
 * finishing it leaves no other screen of the app beneath it. It also returns false from the base
 * class's root-check hook and ignores the back key.
 */
package com.solnotor.mywellness.v2.features.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.v2.utils.views.getPrimaryColorForBackground
import com.solnotor.mywellness.v2.utils.views.getSecondaryColorForBackground

class RootActivity : BaseActivity() {

    companion object IntentFactory {
        /**
         * CLEAR_TASK only works together with NEW_TASK. Combined, they remove every existing
         * activity in the task before this one starts, so this screen ends up alone no matter
         * where it is launched from.
         */
        fun createIntent(context: Context): Intent = Intent(context, RootActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupWindow()

        setContentView(R.layout.activity_root)

        val primaryColor = getPrimaryColor(this)
        // Set root view and theme color
        findViewById<LinearLayout>(ViewIds.root_container).setBackgroundColor(primaryColor)
        applyThemeColor(primaryColor)

        val primaryColorForBackground = getPrimaryColorForBackground(this)
        val secondaryColorForBackground = getSecondaryColorForBackground(this)

        val title = findViewById<MyWellnessTextView>(ViewIds.root_title)
        // The title resource is a format string that receives the application name as its
        // argument. The same view then gets its color a few lines below.
        title.text = getString(R.string.root_message_title, getString(R.string.application_name))

        // Colors
        findViewById<MyWellnessTextView>(ViewIds.root_title).setTextColor(primaryColorForBackground)
        findViewById<MyWellnessTextView>(ViewIds.root_text).setTextColor(primaryColorForBackground)
        findViewById<ImageView>(ViewIds.root_icon).setColorFilter(primaryColorForBackground)

        // This uses the same swapped color scheme as the new-version screen: the pressed state
        // inverts the fill and outline colors.
        findViewById<RoundButton>(ViewIds.root_button).setCustomizations(
            RoundButton.customizations()
                .borderColor(primaryColorForBackground)
                .textColor(primaryColorForBackground)
                .backgroundColor(secondaryColorForBackground)
                .pressedBorderColor(secondaryColorForBackground)
                .pressedTextColor(secondaryColorForBackground)
                .pressedBackgroundColor(primaryColorForBackground)
                .text(getString(R.string.close))
        )

        // The task holds only this activity, so finishing it empties the app's task.
        findViewById<RoundButton>(ViewIds.root_button).setOnClickListener { finish() }
    }

    /**
     * Overrides the base hook with false for this screen only.
     */
    override fun isRootCheckEnabled(): Boolean = false

    /**
     * Super is not called, so back does nothing and the button is the only way to leave.
     */
    override fun onBackPressed() {
        // do nothing
    }
}
