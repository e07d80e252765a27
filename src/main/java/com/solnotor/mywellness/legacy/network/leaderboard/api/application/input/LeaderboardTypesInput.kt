/*
 * Declares the GetLeaderboardTypes request, whose data is parsed as a list of strings through
 * listType.
 */
package com.solnotor.mywellness.legacy.network.leaderboard.api.application.input

import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.legacy.network.service.base.listType

class LeaderboardTypesInput : LegacyInput<List<String>>("GetLeaderboardTypes", listType(String::class.java))
