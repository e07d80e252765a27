/*
 * Names BaseClient GoalClient; it is the same class, with nothing added.
 */
package com.solnotor.mywellness.shared.api.facility.client

typealias GoalClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
