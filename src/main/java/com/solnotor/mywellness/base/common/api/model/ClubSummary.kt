/*
 * Lets code in this package use the shared facility ClubSummary model by name.
 */
package com.solnotor.mywellness.base.common.api.model

typealias ClubSummary = com.solnotor.mywellness.shared.api.facility.model.ClubSummary
