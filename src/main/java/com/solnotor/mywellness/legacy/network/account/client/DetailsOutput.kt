/*
 * Makes DetailsOutput another name for the legacy BaseClient class, nothing else.
 */
package com.solnotor.mywellness.legacy.network.account.client

typealias DetailsOutput = com.solnotor.mywellness.legacy.network.service.base.BaseClient
