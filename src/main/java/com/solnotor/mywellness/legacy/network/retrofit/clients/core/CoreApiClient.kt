/*
 * Lets legacy Retrofit code refer to the core CoreClient as CoreApiClient.
 */
package com.solnotor.mywellness.legacy.network.retrofit.clients.core

typealias CoreApiClient = com.solnotor.mywellness.core.client.CoreClient
