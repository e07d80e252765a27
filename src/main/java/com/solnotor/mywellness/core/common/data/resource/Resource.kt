/*
 * Makes Resource here another name for the SDK's Resource wrapper.
 */
package com.solnotor.mywellness.core.common.data.resource

typealias Resource<T> = com.solnotor.mywellness.sdk.android.arch.core.Resource<T>
