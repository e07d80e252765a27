/*
 * Makes SelectedFacility here another name for the SDK core SelectedFacility model.
 */
package com.solnotor.mywellness.common.core.model.entities

typealias SelectedFacility = com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
