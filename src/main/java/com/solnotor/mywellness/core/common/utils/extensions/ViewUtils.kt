/*
 * The shared ViewUtils object again, named in the utils extensions package.
 */
package com.solnotor.mywellness.core.common.utils.extensions

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
