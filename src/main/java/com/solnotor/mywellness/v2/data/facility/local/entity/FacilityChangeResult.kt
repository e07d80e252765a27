/*
 * Gives the entity package the model package's FacilityChangeResult under the same name.
 */
package com.solnotor.mywellness.v2.data.facility.local.entity

typealias FacilityChangeResult = com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
