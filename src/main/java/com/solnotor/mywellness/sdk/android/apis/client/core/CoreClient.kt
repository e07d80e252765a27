/*
 * Exposes the shared core client type under this package's name.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core

typealias CoreClient = com.solnotor.mywellness.core.client.CoreClient
