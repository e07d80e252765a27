/*
 * Gives the resource package the core success response type.
 */
package com.solnotor.mywellness.sdk.android.resource.response

typealias ApiSuccessResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse<T>
