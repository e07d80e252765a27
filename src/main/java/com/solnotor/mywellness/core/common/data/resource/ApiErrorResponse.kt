/*
 * Makes ApiErrorResponse here another name for the SDK's ApiErrorResponse.
 */
package com.solnotor.mywellness.core.common.data.resource

typealias ApiErrorResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse<T>
