package com.solnotor.mywellness.v2.features.home.mymovement.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the MyMovement tab that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface MyMovementInterface : Initializable
