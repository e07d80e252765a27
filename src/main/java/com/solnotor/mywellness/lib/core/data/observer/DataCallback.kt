/*
 * Makes DataCallback in the observer package the SDK ResourceObserver as well.
 */
package com.solnotor.mywellness.lib.core.data.observer

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
