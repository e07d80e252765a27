/*
 * Opens web pages in Custom Tabs tinted with the app's colors, and picks theme colors by whether
 * the build is a custom app. openWebPage adds a scheme when one is missing and checks that an
 * activity resolves before launching. showWebUrl launches directly and catches the failure
 * instead. The privacy and terms helpers only choose a URL and pass it to showWebUrl. Each color
 * getter reads one color resource through ThemeUtils.getColor, and the plain functions at the end
 * expose them to Java.
 */
package com.solnotor.mywellness.v2.utils.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.browser.customtabs.CustomTabsIntent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.extensions.ThemeUtils

/**
 * The toolbar takes the primary color and the secondary toolbar the secondary color, so both
 * follow the is_custom_app switch below.
 */
fun Context.openWebPage(url: String, showTitle: Boolean = true) {
    val customTabsIntent = CustomTabsIntent.Builder()
        .setToolbarColor(this.getPrimaryColor())
        .setSecondaryToolbarColor(this.getSecondaryColor())
        .addDefaultShareMenuItem()
        .setShowTitle(showTitle)
        .build()
    // setData below changes this same intent object, which launchUrl then starts.
    val customTabsIntentIntent = customTabsIntent.intent
    val packageManager = this.packageManager
    val fullUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
        url
    } else {
        "http://$url"
    }
    // This stays null when there is no PackageManager, and the check below treats null like an
    // empty result.
    var resolvedActivityList: List<ResolveInfo>? = null
    if (packageManager != null) {
        // The query carries the page address, which browsers' filters match on.
        resolvedActivityList = packageManager.queryIntentActivities(customTabsIntentIntent.setData(Uri.parse(fullUrl)), 0)
    }
    // Launch only when at least one activity resolves the Custom Tabs intent. With none, or with
    // no PackageManager, a toast is shown instead.
    if (resolvedActivityList?.size ?: 0 > 0) {
        customTabsIntent.launchUrl(this, Uri.parse(fullUrl))
    } else {
        Toast.makeText(this, R.string.unable_open_link, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showWebPrivacy(webUrl: String? = null) {
    val defaultPrivacyUrl = this.getString(R.string.login_signup_policy_url_privacy)
    val thirdPartyPrivacyUrl = this.getString(R.string.third_party_privacy_url)
    // A non-blank argument wins, then a non-blank third-party URL, then the default.
    val url = when {
        !webUrl.isNullOrBlank() -> webUrl
        thirdPartyPrivacyUrl.isNotBlank() -> thirdPartyPrivacyUrl
        else -> defaultPrivacyUrl
    }
    showWebUrl(url)
}

/**
 * Same order as showWebPrivacy: a non-blank argument, then a non-blank third-party URL, then the
 * default terms URL.
 */
fun Context.showWebTermsAndConditions(webUrl: String?) {
    val defaultTermsAndConditionsUrl = this.getString(R.string.login_signup_policy_url_conditions)
    val thirdPartyTermsAndConditionsUrl = this.getString(R.string.third_party_terms_cond_url)
    val url = when {
        !webUrl.isNullOrBlank() -> webUrl
        thirdPartyTermsAndConditionsUrl.isNotBlank() -> thirdPartyTermsAndConditionsUrl
        else -> defaultTermsAndConditionsUrl
    }
    showWebUrl(url)
}

/**
 * The text is parsed as given, so a string with no scheme reaches launchUrl unchanged.
 */
fun Context.showWebUrl(string: String) = showWebUrl(Uri.parse(string))
/**
 * Unlike openWebPage, no scheme is added here; with no activity for the address a toast is shown.
 */
fun Context.showWebUrl(uri: Uri) {
    // Unlike openWebPage, this tab has no secondary toolbar color and no share item.
    val builder = CustomTabsIntent.Builder()
        .setToolbarColor(this.getPrimaryColor())
        .setShowTitle(true)
    val customTabsIntent: CustomTabsIntent = builder.build()
    try {
        customTabsIntent.launchUrl(this, uri)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.unable_open_link, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The answer comes from ThemeUtils and is independent of the is_custom_app resource used by the
 * color getters.
 */
fun Context.isSuperCustomApp(): Boolean = ThemeUtils.isSuperCustom(this)
/**
 * true maps to the like icon and false to the dislike icon.
 */
val Boolean.iconResource
    get() =
        if (this) R.drawable.ic_positive_feedback_like else R.drawable.ic_positive_feedback_dislike

/**
 * Custom apps use the facility primary color; other apps use main_colour.
 */
@ColorInt
fun Context.getPrimaryColor(): Int = ThemeUtils.getColor(
    this,
    if (resources.getBoolean(R.bool.is_custom_app)) {
        R.color.color_facility_primary
    } else {
        R.color.main_colour
    }
)

/**
 * Custom apps use the facility secondary color, other apps accent_colour; openWebPage uses it for
 * the secondary toolbar.
 */
@ColorInt
fun Context.getSecondaryColor(): Int = ThemeUtils.getColor(
    this,
    if (resources.getBoolean(R.bool.is_custom_app)) {
        R.color.color_facility_secondary
    } else {
        R.color.accent_colour
    }
)

/**
 * Custom apps use main_colour here, other apps accent_colour. getSecondaryColorForBackground swaps
 * the pair.
 */
@ColorInt
fun Context.getPrimaryColorForBackground(): Int = ThemeUtils.getColor(
    this,
    if (resources.getBoolean(R.bool.is_custom_app)) {
        R.color.main_colour
    } else {
        R.color.accent_colour
    }
)
@ColorInt
fun Context.getSecondaryColorForBackground(): Int = ThemeUtils.getColor(
    this,
    if (resources.getBoolean(R.bool.is_custom_app)) {
        R.color.accent_colour
    } else {
        R.color.main_colour
    }
)

/**
 * Both branches take a facility color: secondary for custom apps, primary otherwise.
 */
@ColorInt
fun Context.getAccentColor(): Int = ThemeUtils.getColor(
    this,
    if (resources.getBoolean(R.bool.is_custom_app)) {
        R.color.color_facility_secondary
    } else {
        R.color.color_facility_primary
    }
)

/**
 * Unlike the getters above, this color does not depend on is_custom_app.
 */
@ColorInt
fun Context.getActionColor(): Int = ThemeUtils.getColor(this, R.color.action_colour)

@ColorInt
fun Context.getBackgroundColor(): Int = ThemeUtils.getColor(this, R.color.tg_theme_button_background_color)

/**
 * These Java wrappers need JvmName because each one would otherwise compile to the same static
 * method name and signature as its Context extension in this file.
 */
@JvmName("primaryColorOf") @ColorInt
fun getPrimaryColor(context: Context): Int = context.getPrimaryColor()

@JvmName("secondaryColorOf") @ColorInt
fun getSecondaryColor(context: Context): Int = context.getSecondaryColor()

@JvmName("primaryColorForBackgroundOf") @ColorInt
fun getPrimaryColorForBackground(context: Context): Int = context.getPrimaryColorForBackground()

@JvmName("secondaryColorForBackgroundOf") @ColorInt
fun getSecondaryColorForBackground(context: Context): Int = context.getSecondaryColorForBackground()

@JvmName("superCustomAppOf")
fun isSuperCustomApp(context: Context): Boolean = context.isSuperCustomApp()
