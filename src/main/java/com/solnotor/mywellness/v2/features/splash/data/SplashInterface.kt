package com.solnotor.mywellness.v2.features.splash.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the splash screen that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface SplashInterface : Initializable
