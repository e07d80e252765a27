/*
 * Makes DataCallback here another name for the SDK's DataCallback, not ResourceObserver.
 */
package com.solnotor.mywellness.core.common.data.callback

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.DataCallback<T>
