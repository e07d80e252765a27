/*
 * Lets result-package code use the activity package's HrPoint unchanged.
 */
package com.solnotor.mywellness.v2.data.user.local.model.result

typealias HrPoint = com.solnotor.mywellness.v2.data.user.local.entity.activity.HrPoint
