/*
 * Means the resource model's TeamStanding with member ids, not the challenge card class.
 */
package com.solnotor.mywellness.core.data.challenge.model

typealias TeamStanding = com.solnotor.mywellness.data.resource.challenge.model.TeamStanding
