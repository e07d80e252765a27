/*
 * Makes UnitConverter here another name for the common UnitConverter.
 */
package com.solnotor.mywellness.core.base.utils

typealias UnitConverter = com.solnotor.mywellness.core.common.utils.UnitConverter
