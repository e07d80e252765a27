/*
 * Alias of the SDK arch Resource type, generic in T, for this package.
 */
package com.solnotor.mywellness.base.common.livedata.resource

typealias Resource<T> = com.solnotor.mywellness.sdk.android.arch.core.Resource<T>
