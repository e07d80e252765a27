/*
 * The same shared ViewUtils object, named again for the extensions package.
 */
package com.solnotor.mywellness.core.common.util.extensions

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
