package com.solnotor.mywellness.v2.features.thirdparties.apps.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the third-party apps screen that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface ThirdPartiesAppsInterface : Initializable
