package com.solnotor.mywellness.common.base.data.callback

/**
 * Here DataCallback names ResourceObserver, not the arch core DataCallback type.
 */
typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
