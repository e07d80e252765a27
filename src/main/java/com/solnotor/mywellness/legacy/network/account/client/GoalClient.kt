/*
 * Makes GoalClient another name for the legacy BaseClient, adding no behaviour.
 */
package com.solnotor.mywellness.legacy.network.account.client

typealias GoalClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
