/*
 * Makes the shared ColorUtils object usable under the name ScreenUtils.
 */
package com.solnotor.mywellness.utils

typealias ScreenUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
