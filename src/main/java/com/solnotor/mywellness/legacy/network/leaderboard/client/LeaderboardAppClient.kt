/*
 * Makes LeaderboardAppClient another name for the legacy BaseClient class.
 */
package com.solnotor.mywellness.legacy.network.leaderboard.client

typealias LeaderboardAppClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
