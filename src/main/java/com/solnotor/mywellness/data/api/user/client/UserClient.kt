/*
 * UserClient is the legacy BaseClient itself, named in the user client package.
 */
package com.solnotor.mywellness.data.api.user.client

typealias UserClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
