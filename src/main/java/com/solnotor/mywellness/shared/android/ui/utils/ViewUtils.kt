/*
 * Exposes the core shared ViewUtils under the ui utils package unchanged.
 */
package com.solnotor.mywellness.shared.android.ui.utils

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
