/*
 * HrZone in the remote entities package is the v2 activity HrZone.
 */
package com.solnotor.mywellness.data.remote.model.entities

typealias HrZone = com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
