/*
 * Makes the core UnitConverter available under this package's name.
 */
package com.solnotor.mywellness.common.base.units

typealias UnitConverter = com.solnotor.mywellness.core.common.utils.UnitConverter
