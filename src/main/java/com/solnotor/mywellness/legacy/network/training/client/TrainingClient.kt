/*
 * Makes TrainingClient another name for the legacy BaseClient class.
 */
package com.solnotor.mywellness.legacy.network.training.client

typealias TrainingClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
