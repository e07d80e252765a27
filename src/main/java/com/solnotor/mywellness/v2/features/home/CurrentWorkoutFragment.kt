package com.solnotor.mywellness.v2.features.home

import androidx.fragment.app.Fragment

/**
 * The current workout over Home's tabs, which Home's replaceFragment leaves shown; no tab adds it
 * (MyMovement is [MyMovementFragment], and the workout opens in its own screen).
 */
class CurrentWorkoutFragment : Fragment()
