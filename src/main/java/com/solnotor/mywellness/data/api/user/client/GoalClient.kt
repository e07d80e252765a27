/*
 * GoalClient names the legacy BaseClient, so values of either type are interchangeable.
 */
package com.solnotor.mywellness.data.api.user.client

typealias GoalClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
