/*
 * Names BaseClient FacilityClient; it is the same class, with nothing added.
 */
package com.solnotor.mywellness.shared.api.facility.client

typealias FacilityClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
