/*
 * Makes ColorUtils here the shared Android UI ColorUtils.
 */
package com.solnotor.mywellness.lib.core.utils.extensions

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
