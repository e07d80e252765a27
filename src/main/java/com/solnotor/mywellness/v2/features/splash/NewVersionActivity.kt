/*
 * Shows a full-screen notice about a newer app version, themed with the app's primary colors, with
 * a single button that either closes the notice or opens the store page. Callers build the launch
 * intent with createIntent, and onCreate reads the same two extra keys back, so the key strings
 * must match. Back presses are ignored, which leaves the button as the only control.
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
import com.solnotor.mywellness.common.utils.android.ui.ColorUtils
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.v2.utils.views.getPrimaryColorForBackground
import com.solnotor.mywellness.v2.utils.views.getSecondaryColorForBackground

class NewVersionActivity : BaseActivity() {

    companion object IntentFactory {
        /**
         * Packs the target package name and an update type. onCreate treats type 0 as dismissible;
         * any other value keeps the screen open and routes the button to the store.
         */
        fun createIntent(context: Context, packageName: String, updateType: Int): Intent {
            return Intent(context, NewVersionActivity::class.java)
                .putExtra("packageName", packageName)
                .putExtra("updateType", updateType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupWindow()

        setContentView(R.layout.activity_new_version)

        val primaryColor = getPrimaryColor(this)
        // Set root view and theme color
        findViewById<LinearLayout>(ViewIds.new_version_container).setBackgroundColor(primaryColor)
        applyThemeColor(primaryColor)

        // A missing update type defaults to 0, the dismissible case. A missing package name falls
        // back to this app's own package, so the store call always has a target.
        val updateType = intent.getIntExtra("updateType", 0)
        val packageName = intent.getStringExtra("packageName") ?: getPackageName()

        val primaryColorForBackground = getPrimaryColorForBackground(this)
        val secondaryColorForBackground = getSecondaryColorForBackground(this)

        // Colors
        findViewById<MyWellnessTextView>(ViewIds.new_version_text).setTextColor(primaryColorForBackground)
        findViewById<ImageView>(ViewIds.new_version_icon).setColorFilter(primaryColorForBackground)

        // The normal and pressed states swap the two background-derived colors, so pressing the
        // button inverts its fill and outline.
        findViewById<RoundButton>(ViewIds.new_version_button).setCustomizations(
            RoundButton.customizations()
                .borderColor(primaryColorForBackground)
                .textColor(primaryColorForBackground)
                .backgroundColor(secondaryColorForBackground)
                .pressedBorderColor(secondaryColorForBackground)
                .pressedTextColor(secondaryColorForBackground)
                .pressedBackgroundColor(primaryColorForBackground)
                .text(getString(R.string.common_ok))
        )

        findViewById<RoundButton>(ViewIds.new_version_button).setOnClickListener {
            // For a nonzero type the button never calls finish, so the notice stays on screen
            // after the store is opened.
            if (updateType == 0) {
                finish()
            } else {
                ColorUtils.openAppStore(this@NewVersionActivity, packageName)
            }
        }
    }

    /**
     * Super is not called, so the back key never closes the notice, whatever the update type.
     */
    override fun onBackPressed() {
        // do nothing
    }
}
