/*
 * ActivityClient is the legacy BaseClient, so it has exactly BaseClient's calls.
 */
package com.solnotor.mywellness.data.api.user.client

typealias ActivityClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
