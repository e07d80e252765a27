/*
 * Exposes the arch core DataCallback here, keeping its type parameter.
 */
package com.solnotor.mywellness.shared.core.data.common

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.DataCallback<T>
