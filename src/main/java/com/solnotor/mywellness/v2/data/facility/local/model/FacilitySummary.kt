/*
 * FacilitySummary is another name for FacilityWebViewData in the same package.
 */
package com.solnotor.mywellness.v2.data.facility.local.model

typealias FacilitySummary = com.solnotor.mywellness.v2.data.facility.local.model.FacilityWebViewData
