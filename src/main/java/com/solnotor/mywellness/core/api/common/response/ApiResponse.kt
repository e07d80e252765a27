/*
 * Makes ApiResponse here another name for the SDK's ApiResponse type.
 */
package com.solnotor.mywellness.core.api.common.response

typealias ApiResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiResponse<T>
