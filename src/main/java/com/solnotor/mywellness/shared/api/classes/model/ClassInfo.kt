/*
 * Exposes the calendar SDK's FeaturedClass as ClassInfo for the class search.
 */
package com.solnotor.mywellness.shared.api.classes.model

typealias ClassInfo = com.solnotor.mywellness.sdk.android.calendar.model.FeaturedClass
