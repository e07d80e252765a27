/*
 * TrainingApi names the legacy BaseClient class; it is not a separate type.
 */
package com.solnotor.mywellness.data.api.training.client

typealias TrainingApi = com.solnotor.mywellness.legacy.network.service.base.BaseClient
