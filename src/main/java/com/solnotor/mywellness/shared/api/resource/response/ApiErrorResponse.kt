/*
 * Exposes the arch core ApiErrorResponse here, keeping its type parameter.
 */
package com.solnotor.mywellness.shared.api.resource.response

typealias ApiErrorResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse<T>
