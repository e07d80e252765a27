/*
 * ApiErrorResponse is the SDK's ApiErrorResponse, with the same type parameter under this package.
 */
package com.solnotor.mywellness.data.api.resource.model

typealias ApiErrorResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse<T>
