/*
 * Names BaseClient DeviceClient; it is the same class, with nothing added.
 */
package com.solnotor.mywellness.shared.api.facility.client

typealias DeviceClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
