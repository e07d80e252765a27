/*
 * Makes SelectedFacility here another name for the SDK core model type.
 */
package com.solnotor.mywellness.core.android.model.facility

typealias SelectedFacility = com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
