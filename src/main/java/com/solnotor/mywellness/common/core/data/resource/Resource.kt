/*
 * Makes Resource here another name for the arch core Resource type.
 */
package com.solnotor.mywellness.common.core.data.resource

typealias Resource<T> = com.solnotor.mywellness.sdk.android.arch.core.Resource<T>
