/*
 * In this package DataCallback means ResourceObserver, not the arch core DataCallback.
 */
package com.solnotor.mywellness.common.core.data.resource

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
