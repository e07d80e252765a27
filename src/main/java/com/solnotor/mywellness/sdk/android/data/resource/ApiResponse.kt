/*
 * Makes ApiResponse in data.resource the same type as arch.core's ApiResponse.
 */
package com.solnotor.mywellness.sdk.android.data.resource

typealias ApiResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiResponse<T>
