/*
 * Exposes the core shared ViewUtils under this package, adding nothing.
 */
package com.solnotor.mywellness.shared.core.utils.common

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
