/*
 * Makes ViewUtils in extensions the shared UI ViewUtils.
 */
package com.solnotor.mywellness.lib.core.utils.extensions

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
