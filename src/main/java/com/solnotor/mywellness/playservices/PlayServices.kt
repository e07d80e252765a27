/*
 * Reports whether Google Play services are usable on this device, returning true only when the
 * check yields ConnectionResult.SUCCESS.
 */
package com.solnotor.mywellness.playservices

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

fun Context.hasFrameworkApiServices() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
