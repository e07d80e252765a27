/*
 * ApiResponse names the SDK arch core ApiResponse for this package.
 */
package com.solnotor.mywellness.data.api.resource.model

typealias ApiResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiResponse<T>
