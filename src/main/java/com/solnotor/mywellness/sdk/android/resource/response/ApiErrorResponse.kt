/*
 * Gives the resource package the core error response type.
 */
package com.solnotor.mywellness.sdk.android.resource.response

typealias ApiErrorResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse<T>
