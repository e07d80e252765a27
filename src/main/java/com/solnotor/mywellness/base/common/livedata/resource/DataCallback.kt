/*
 * In this package DataCallback names the SDK ResourceObserver, not the SDK DataCallback.
 */
package com.solnotor.mywellness.base.common.livedata.resource

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
