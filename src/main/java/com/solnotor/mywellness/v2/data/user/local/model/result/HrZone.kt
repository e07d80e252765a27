/*
 * Lets result-package code use the activity package's HrZone unchanged.
 */
package com.solnotor.mywellness.v2.data.user.local.model.result

typealias HrZone = com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
