/*
 * Gives this package the Android UI ColorUtils helper under the same name.
 */
package com.solnotor.mywellness.core.common.util.extensions

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
