/*
 * Lets code in this package reach the shared ViewUtils object directly, as one and the same type.
 */
package com.solnotor.mywellness.core.common.util.extension

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
