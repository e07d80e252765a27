/*
 * HrZone here is the v2 user activity entity HrZone itself.
 */
package com.solnotor.mywellness.core.shared.network.model

typealias HrZone = com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
