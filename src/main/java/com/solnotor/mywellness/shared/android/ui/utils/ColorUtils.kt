/*
 * Exposes the common Android ColorUtils under the ui utils package unchanged.
 */
package com.solnotor.mywellness.shared.android.ui.utils

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
