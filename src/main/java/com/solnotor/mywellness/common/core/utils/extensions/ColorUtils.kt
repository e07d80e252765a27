/*
 * Makes ColorUtils here another name for the Android UI ColorUtils.
 */
package com.solnotor.mywellness.common.core.utils.extensions

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
