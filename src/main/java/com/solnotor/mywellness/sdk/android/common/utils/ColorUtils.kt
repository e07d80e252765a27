/*
 * Lets this package name the common android ui ColorUtils directly.
 */
package com.solnotor.mywellness.sdk.android.common.utils

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
