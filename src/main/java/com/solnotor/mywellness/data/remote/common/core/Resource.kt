/*
 * Resource in the remote common core package is the SDK Resource.
 */
package com.solnotor.mywellness.data.remote.common.core

typealias Resource<T> = com.solnotor.mywellness.sdk.android.arch.core.Resource<T>
