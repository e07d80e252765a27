/*
 * Makes ApiResponse here the same generic type as arch.core's ApiResponse.
 */
package com.solnotor.mywellness.sdk.android.data.model

typealias ApiResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiResponse<T>
