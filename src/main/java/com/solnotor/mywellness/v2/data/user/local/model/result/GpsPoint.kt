/*
 * Lets result-package code use the activity package's GpsPoint unchanged.
 */
package com.solnotor.mywellness.v2.data.user.local.model.result

typealias GpsPoint = com.solnotor.mywellness.v2.data.user.local.entity.activity.GpsPoint
