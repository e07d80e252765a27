/*
 * Exposes the shared UI ViewUtils type under the platform view package.
 */
package com.solnotor.mywellness.platform.android.view.utils

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
