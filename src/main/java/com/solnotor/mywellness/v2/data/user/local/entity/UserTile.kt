/*
 * Gives the facility tile type a second name, UserTile, here.
 */
package com.solnotor.mywellness.v2.data.user.local.entity

typealias UserTile = FacilityTile
