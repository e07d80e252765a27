/*
 * Gives the resource package the core response type, under one name.
 */
package com.solnotor.mywellness.sdk.android.resource.response

typealias ApiResponse<T> = com.solnotor.mywellness.sdk.android.arch.core.ApiResponse<T>
