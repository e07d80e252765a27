/*
 * ApiSuccessResponse here is the SDK arch core ApiSuccessResponse, as one type.
 */
package com.solnotor.mywellness.data.remote.common.core

typealias ApiSuccessResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse<T>
