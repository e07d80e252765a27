/*
 * Makes ViewUtils here another name for the shared UI view utilities.
 */
package com.solnotor.mywellness.core.android.view.utils

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
