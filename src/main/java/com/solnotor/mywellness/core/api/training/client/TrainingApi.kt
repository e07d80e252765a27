/*
 * Makes TrainingApi another name for the legacy network BaseClient.
 */
package com.solnotor.mywellness.core.api.training.client

typealias TrainingApi = com.solnotor.mywellness.legacy.network.service.base.BaseClient
