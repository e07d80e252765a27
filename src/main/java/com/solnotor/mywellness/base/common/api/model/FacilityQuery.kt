/*
 * Gives the core SDK FacilityFilter model the name FacilityQuery in this package.
 */
package com.solnotor.mywellness.base.common.api.model

typealias FacilityQuery = com.solnotor.mywellness.sdk.android.core.model.FacilityFilter
