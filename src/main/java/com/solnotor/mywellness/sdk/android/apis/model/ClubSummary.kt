/*
 * Exposes the shared facility ClubSummary model under this package's name.
 */
package com.solnotor.mywellness.sdk.android.apis.model

typealias ClubSummary = com.solnotor.mywellness.shared.api.facility.model.ClubSummary
