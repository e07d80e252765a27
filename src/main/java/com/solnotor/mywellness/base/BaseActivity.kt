package com.solnotor.mywellness.base

import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.v2.features.splash.RootActivity

/**
 * The base of the app's screens. On a rooted device every screen that keeps the root check gives
 * way to [RootActivity].
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRootCheckEnabled() && RootCheck.isDeviceRooted()) {
            startActivity(RootActivity.createIntent(this))
            finish()
        }
    }

    /** Screens that must open on rooted devices too (the root screen itself) return false. */
    open fun isRootCheckEnabled(): Boolean = true

    /** Lets the screen colour the system bars. */
    fun setupWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /** Colours the status bar with the screen's theme colour. */
    fun applyThemeColor(@ColorInt color: Int) {
        window.statusBarColor = color
    }
}
