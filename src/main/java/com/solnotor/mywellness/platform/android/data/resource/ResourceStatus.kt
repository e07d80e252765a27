/*
 * Exposes the SDK's resource status type under this platform package.
 */
package com.solnotor.mywellness.platform.android.data.resource

typealias ResourceStatus = com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
