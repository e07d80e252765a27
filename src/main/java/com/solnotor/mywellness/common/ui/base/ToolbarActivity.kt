package com.solnotor.mywellness.common.ui.base

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.RootCheck
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.v2.features.splash.RootActivity

/**
 * The root of the app's screens: the root check, the toolbar as action bar, error dialogs and
 * messages. On a rooted device every screen that keeps the root check gives way to [RootActivity].
 */
open class ToolbarActivity : AppCompatActivity() {

    private var closeOnHome = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRootCheckEnabled() && RootCheck.isDeviceRooted()) {
            startActivity(RootActivity.createIntent(this))
            finish()
        }
    }

    /** Screens that must open on rooted devices too (the root screen itself) return false. */
    open fun isRootCheckEnabled(): Boolean = true

    /**
     * Makes [toolbar] the action bar. With [closeOnHome] its home button acts as back.
     */
    fun setupToolbar(toolbar: Toolbar, displayHomeAsUp: Boolean, showTitle: Boolean, closeOnHome: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(displayHomeAsUp)
        supportActionBar?.setDisplayShowTitleEnabled(showTitle)
        this.closeOnHome = closeOnHome
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && closeOnHome) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The generic error dialog; the screen closes once it is dismissed. */
    fun showErrorDialog() = showErrorDialog(true)

    fun showError() = showErrorDialog()

    /** The generic error dialog; the screen stays. */
    fun showGenericError() = showErrorDialog(false)

    protected fun showErrorDialog(closeScreen: Boolean) {
        MwAlertDialog.newInstance(MwAlertDialog.Params()
            .setTitle(getString(R.string.common_error))
            .setMessage(getString(R.string.common_generic_error))
            .setPositiveButton(getString(R.string.common_ok)))
            .setListener(object : MwAlertDialog.SimpleDialogListener() {
                override fun onDismiss() {
                    if (closeScreen) finish()
                }
            })
            .show(supportFragmentManager, ERROR_DIALOG_TAG)
    }

    fun showMessage(@StringRes message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /** Tells the user that there is nothing to show or share yet. */
    fun onNoData() = showMessage(R.string.common_no_data)

    /** Closes the screen with RESULT_OK on [success], else RESULT_CANCELED. */
    fun finish(success: Boolean) {
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    fun replaceFragment(fragment: Fragment, @IdRes containerId: Int) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    companion object {
        const val ERROR_DIALOG_TAG = "error_dialog"
    }
}
