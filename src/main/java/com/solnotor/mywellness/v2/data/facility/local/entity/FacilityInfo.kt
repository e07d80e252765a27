/*
 * Gives the entity package the model package's FacilityInfo under the same name.
 */
package com.solnotor.mywellness.v2.data.facility.local.entity

typealias FacilityInfo = com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
