/*
 * Names BaseClient ProfileClient; it is the same class, with nothing added.
 */
package com.solnotor.mywellness.shared.api.facility.client

typealias ProfileClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
