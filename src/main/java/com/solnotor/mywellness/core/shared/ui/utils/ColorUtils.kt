/*
 * Names the Android UI ColorUtils helper inside the shared UI utils package.
 */
package com.solnotor.mywellness.core.shared.ui.utils

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
