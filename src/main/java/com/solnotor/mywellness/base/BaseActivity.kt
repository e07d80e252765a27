package com.solnotor.mywellness.base

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.core.common.ui.dialog.ConfirmDialog
import com.solnotor.mywellness.v2.utils.views.applyStatusBarColor
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor
import com.solnotor.mywellness.widget.loading.CommonLoading

/**
 * The base of most screens: besides what [ToolbarActivity] gives (the root check, the toolbar,
 * error dialogs) it colours the window, shows the common loading and confirm dialogs.
 */
open class BaseActivity : ToolbarActivity() {

    val logTag: String get() = javaClass.simpleName

    /** Lets the screen colour the system bars. */
    fun setupWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /** Colours the status bar with the screen's theme colour. */
    fun applyThemeColor(@ColorInt color: Int) {
        window.statusBarColor = color
    }

    /** Lets a collapsing header show through a transparent status bar. */
    fun prepareToolbar() {
        setupWindow()
        applyThemeColor(Color.TRANSPARENT)
    }

    fun initToolbar(toolbar: Toolbar, displayHomeAsUp: Boolean, showTitle: Boolean, closeOnHome: Boolean) =
        setupToolbar(toolbar, displayHomeAsUp, showTitle, closeOnHome)

    /** Colours the status bar with the app's primary colour. */
    fun setupStatusBar() = applyStatusBarColor(getPrimaryColor())

    fun closeScreen() = finish()

    fun isAlive(): Boolean = !isFinishing && !isDestroyed

    fun findFragment(@IdRes id: Int): Fragment? = supportFragmentManager.findFragmentById(id)

    fun showLoading() = CommonLoading.show(this)

    fun hideLoading() = CommonLoading.hide(this)

    fun hideProgress() = hideLoading()

    fun showGenericError(closeScreen: Boolean) = showErrorDialog(closeScreen)

    /**
     * Asks for a confirmation; the answer reaches this screen as a [ConfirmDialog.ConfirmDialogListener]
     * with [action] and [extras].
     */
    fun showConfirmDialog(action: String, title: String?, message: String?, positive: String?,
                          negative: String?, neutral: String?, extras: Bundle?) {
        ConfirmDialog.newInstance(action, title, message, positive, negative, neutral, extras)
            .show(supportFragmentManager, action)
    }
}
