/*
 * PlanClient is the legacy BaseClient under another name, with nothing added.
 */
package com.solnotor.mywellness.data.api.training.client

typealias PlanClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
