/*
 * Exposes the arch core ApiSuccessResponse here, keeping its type parameter.
 */
package com.solnotor.mywellness.shared.api.resource.response

typealias ApiSuccessResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse<T>
