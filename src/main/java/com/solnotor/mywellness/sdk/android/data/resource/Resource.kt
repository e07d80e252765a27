/*
 * Makes Resource here the same generic type as arch.core's Resource.
 */
package com.solnotor.mywellness.sdk.android.data.resource

typealias Resource<T> = com.solnotor.mywellness.sdk.android.arch.core.Resource<T>
