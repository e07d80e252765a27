/*
 * Makes ActivityClient another name for the legacy BaseClient, with no behaviour of its own.
 */
package com.solnotor.mywellness.legacy.network.account.client

typealias ActivityClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
