/*
 * Makes ViewUtils in view.util the shared UI ViewUtils as well.
 */
package com.solnotor.mywellness.lib.core.view.util

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
