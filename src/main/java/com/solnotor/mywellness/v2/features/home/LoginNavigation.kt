package com.solnotor.mywellness.v2.features.home

import android.app.Activity
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeActivity

/** Opens the login screen. */
internal fun Activity.navigateToLogin() = WelcomeActivity.start(this)
