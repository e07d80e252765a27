/*
 * Makes ViewUtils here another name for the shared core UI ViewUtils.
 */
package com.solnotor.mywellness.common.core.utils.extensions

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
