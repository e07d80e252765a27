/*
 * Makes the legacy response package's ApiErrorResponse the SDK arch core type.
 */
package com.solnotor.mywellness.legacy.network.service.response

typealias ApiErrorResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse<T>
