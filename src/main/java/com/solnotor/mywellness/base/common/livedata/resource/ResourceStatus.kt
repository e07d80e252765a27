/*
 * Alias of the SDK ResourceStatus for this package.
 */
package com.solnotor.mywellness.base.common.livedata.resource

typealias ResourceStatus = com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
