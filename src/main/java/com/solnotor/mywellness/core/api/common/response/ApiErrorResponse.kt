/*
 * Makes ApiErrorResponse here another name for the SDK's ApiErrorResponse.
 */
package com.solnotor.mywellness.core.api.common.response

typealias ApiErrorResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse<T>
