/*
 * Makes DataCallback in this package the SDK ResourceObserver.
 */
package com.solnotor.mywellness.lib.core.data.callback

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
