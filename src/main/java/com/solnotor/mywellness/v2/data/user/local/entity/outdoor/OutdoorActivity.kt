/*
 * Lets outdoor-package code use the activity package's OutdoorActivity unchanged.
 */
package com.solnotor.mywellness.v2.data.user.local.entity.outdoor

typealias OutdoorActivity = com.solnotor.mywellness.v2.data.user.local.entity.activity.OutdoorActivity
