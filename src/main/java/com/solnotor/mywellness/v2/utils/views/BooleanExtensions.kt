/*
 * Treats null as the given default, which is false unless stated.
 */
package com.solnotor.mywellness.v2.utils.views

fun Boolean?.booleanOrDefault(default: Boolean = false): Boolean = this ?: default
