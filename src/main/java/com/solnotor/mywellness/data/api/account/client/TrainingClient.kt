/*
 * TrainingClient is the legacy BaseClient itself; this file adds no calls.
 */
package com.solnotor.mywellness.data.api.account.client

typealias TrainingClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
