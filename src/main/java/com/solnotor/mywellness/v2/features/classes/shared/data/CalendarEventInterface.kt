package com.solnotor.mywellness.v2.features.classes.shared.data

import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the class calendar that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface CalendarEventInterface : Initializable
