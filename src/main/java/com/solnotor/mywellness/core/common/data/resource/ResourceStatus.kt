/*
 * Makes ResourceStatus here another name for the SDK's ResourceStatus.
 */
package com.solnotor.mywellness.core.common.data.resource

typealias ResourceStatus = com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
