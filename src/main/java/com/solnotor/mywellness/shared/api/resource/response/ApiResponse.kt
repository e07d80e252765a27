/*
 * Exposes the arch core ApiResponse here, keeping its type parameter.
 */
package com.solnotor.mywellness.shared.api.resource.response

typealias ApiResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiResponse<T>
