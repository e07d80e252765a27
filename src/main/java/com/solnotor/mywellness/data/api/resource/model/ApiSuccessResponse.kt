/*
 * ApiSuccessResponse names the SDK arch core ApiSuccessResponse for this package.
 */
package com.solnotor.mywellness.data.api.resource.model

typealias ApiSuccessResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse<T>
