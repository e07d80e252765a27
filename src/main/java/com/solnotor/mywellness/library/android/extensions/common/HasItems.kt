/*
 * True only for a non-null collection with at least one element.
 */
package com.solnotor.mywellness.library.android.extensions.common

fun <T> Collection<T>?.hasItems(): Boolean = !isNullOrEmpty()
