/*
 * SessionClient is the legacy BaseClient class itself under this name.
 */
package com.solnotor.mywellness.data.api.training.client

typealias SessionClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
