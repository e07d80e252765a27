/*
 * Makes DataCallback here the same generic type as the arch.core DataCallback.
 */
package com.solnotor.mywellness.sdk.android.core.data

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.DataCallback<T>
