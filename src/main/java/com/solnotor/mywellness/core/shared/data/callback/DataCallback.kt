/*
 * DataCallback is the SDK ResourceObserver under another name, with the same type parameter.
 */
package com.solnotor.mywellness.core.shared.data.callback

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
