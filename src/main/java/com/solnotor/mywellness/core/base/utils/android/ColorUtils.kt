/*
 * Makes ColorUtils here another name for the common UI ColorUtils object.
 */
package com.solnotor.mywellness.core.base.utils.android

typealias ColorUtils = com.solnotor.mywellness.common.utils.android.ui.ColorUtils
