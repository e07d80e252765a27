/*
 * SyncClient is only another name for the legacy BaseClient class.
 */
package com.solnotor.mywellness.data.api.sync.client

typealias SyncClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
