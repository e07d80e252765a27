/*
 * Exposes the common Android ColorUtils under this package, adding nothing.
 */
package com.solnotor.mywellness.shared.core.utils.common

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
