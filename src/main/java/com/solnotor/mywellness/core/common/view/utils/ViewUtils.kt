/*
 * Makes the shared ViewUtils object available to the view utils package.
 */
package com.solnotor.mywellness.core.common.view.utils

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
