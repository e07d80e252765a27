package com.solnotor.mywellness.api.service.common.types

/**
 * The physical property types, with the constants the app's code names.
 */
enum class HeartRateType { AvgHr, MaxHr, Duration, Pace, Move, Calories, Hr, RacePosition }
