/*
 * Alias of the SDK DataCallback, generic in the same T.
 */
package com.solnotor.mywellness.base.common.data.callback

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.DataCallback<T>
