/*
 * Makes Utils another name for DateFormatter; Utils.today() is DateFormatter.today().
 */
package com.solnotor.mywellness.sdk.android.core.utils

typealias Utils = DateFormatter
