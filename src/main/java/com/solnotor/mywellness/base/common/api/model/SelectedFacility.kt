/*
 * Alias of the core SDK SelectedFacility model for this package.
 */
package com.solnotor.mywellness.base.common.api.model

typealias SelectedFacility = com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
