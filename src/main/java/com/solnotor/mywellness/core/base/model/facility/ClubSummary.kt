/*
 * Makes ClubSummary here another name for the shared facility API model.
 */
package com.solnotor.mywellness.core.base.model.facility

typealias ClubSummary = com.solnotor.mywellness.shared.api.facility.model.ClubSummary
