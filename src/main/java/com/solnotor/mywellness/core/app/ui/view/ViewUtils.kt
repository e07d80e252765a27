/*
 * Makes ViewUtils here another name for the shared UI view utilities.
 */
package com.solnotor.mywellness.core.app.ui.view

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
