/*
 * Gives the SDK ResourceStatus the shorter name Status here.
 */
package com.solnotor.mywellness.base.core.data.resource

typealias Status = com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
