/*
 * Resource names the SDK arch core Resource within the API model package.
 */
package com.solnotor.mywellness.data.api.resource.model

typealias Resource<T> = com.solnotor.mywellness.sdk.android.arch.core.Resource<T>
