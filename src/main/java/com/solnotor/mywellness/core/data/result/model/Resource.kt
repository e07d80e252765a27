/*
 * Resource here is the SDK arch core Resource with the same type parameter.
 */
package com.solnotor.mywellness.core.data.result.model

typealias Resource<T> = com.solnotor.mywellness.sdk.android.arch.core.Resource<T>
