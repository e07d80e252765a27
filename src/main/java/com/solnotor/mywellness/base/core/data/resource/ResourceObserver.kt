/*
 * Alias of the SDK ResourceObserver, generic in T, for this package.
 */
package com.solnotor.mywellness.base.core.data.resource

typealias ResourceObserver<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
