/*
 * Makes DataCallback here another name for the SDK's ResourceObserver type.
 */
package com.solnotor.mywellness.core.common.data.resource

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.ResourceObserver<T>
