package com.solnotor.mywellness.v2.features.facility.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of facility join and change that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface FacilityInterface : Initializable
