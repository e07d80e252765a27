package com.solnotor.mywellness.common.android.data.callback

/**
 * Makes DataCallback here another name for the arch core DataCallback type.
 */
typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.DataCallback<T>
