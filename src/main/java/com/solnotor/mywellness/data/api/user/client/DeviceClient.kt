/*
 * DeviceClient is another name for the legacy BaseClient class.
 */
package com.solnotor.mywellness.data.api.user.client

typealias DeviceClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
