package com.solnotor.mywellness.v2.features.services.book.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of service booking that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface ServiceBookingInterface : Initializable
