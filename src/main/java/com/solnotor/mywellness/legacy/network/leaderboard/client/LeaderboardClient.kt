/*
 * Makes LeaderboardClient another name for the legacy BaseClient class.
 */
package com.solnotor.mywellness.legacy.network.leaderboard.client

typealias LeaderboardClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
