/*
 * ProfileClient and the legacy BaseClient are one type under two names.
 */
package com.solnotor.mywellness.data.api.user.client

typealias ProfileClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
