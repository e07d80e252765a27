/*
 * Names the facility FacilityTextFormatter as DistanceFormatter; it is the same class, with
 * nothing added.
 */
package com.solnotor.mywellness.shared.facility.detail.type.format

typealias DistanceFormatter = com.solnotor.mywellness.facility.FacilityTextFormatter
