/*
 * Exposes the core shared ViewUtils under this package, adding nothing.
 */
package com.solnotor.mywellness.shared.android.ext.utils

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
