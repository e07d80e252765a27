/*
 * Lets this package name the core common UnitConverter under the same name.
 */
package com.solnotor.mywellness.sdk.android.core.utils

typealias UnitConverter = com.solnotor.mywellness.core.common.utils.UnitConverter
