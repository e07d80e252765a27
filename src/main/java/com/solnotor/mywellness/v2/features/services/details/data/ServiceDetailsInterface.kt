package com.solnotor.mywellness.v2.features.services.details.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of service details that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface ServiceDetailsInterface : Initializable
