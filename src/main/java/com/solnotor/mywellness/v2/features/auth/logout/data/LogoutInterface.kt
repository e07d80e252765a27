package com.solnotor.mywellness.v2.features.auth.logout.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of logging out that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface LogoutInterface : Initializable
