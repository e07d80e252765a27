package com.solnotor.mywellness.common.utils.android.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.dialogs.MwAlertDialog

/** Colours, dimensions, permissions, the store page and simple dialogs. */
object ColorUtils {

    @JvmStatic @ColorInt fun getColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

    @JvmStatic @ColorInt fun resolveColor(context: Context, @ColorRes color: Int): Int = getColor(context, color)

    @JvmStatic fun getDimensionPixelSize(context: Context, @DimenRes dimen: Int): Int =
        context.resources.getDimensionPixelSize(dimen)

    @JvmStatic fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** An app built for a chain names the chain in the chain_id string. */
    @JvmStatic fun isChainApp(context: Context): Boolean = context.getString(R.string.chain_id).isNotBlank()

    /** The permissions of [permissions] that are not granted yet. */
    @JvmStatic fun getDeniedPermissions(context: Context, permissions: Array<String>): Array<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }.toTypedArray()

    /** Opens the store page of [packageName]: the store app when one is installed, else the web page. */
    @JvmStatic fun openAppStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    @JvmStatic fun openStorePage(context: Context, packageName: String) = openAppStore(context, packageName)

    /** A dialog with a title, a message and one button that closes it. */
    @JvmStatic fun showAlertDialog(activity: FragmentActivity, title: String?, message: String?, button: String?) {
        MwAlertDialog.newInstance(MwAlertDialog.Params().setTitle(title).setMessage(message).setPositiveButton(button))
            .show(activity.supportFragmentManager, "alert_dialog")
    }

    @JvmStatic fun showErrorDialog(activity: FragmentActivity, title: String?, message: String?, button: String?) =
        showAlertDialog(activity, title, message, button)

    @JvmStatic fun showSimpleDialog(activity: FragmentActivity, @StringRes title: Int?, @StringRes message: Int, @StringRes button: Int) =
        showAlertDialog(activity, title?.let { activity.getString(it) }, activity.getString(message), activity.getString(button))
}
