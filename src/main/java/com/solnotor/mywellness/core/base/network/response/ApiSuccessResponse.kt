/*
 * Makes ApiSuccessResponse here another name for the SDK's ApiSuccessResponse.
 */
package com.solnotor.mywellness.core.base.network.response

typealias ApiSuccessResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse<T>
