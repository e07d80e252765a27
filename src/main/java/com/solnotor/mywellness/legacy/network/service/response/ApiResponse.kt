/*
 * Makes the legacy response package's ApiResponse the SDK arch core ApiResponse.
 */
package com.solnotor.mywellness.legacy.network.service.response

typealias ApiResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiResponse<T>
