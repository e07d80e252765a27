/*
 * Lets this package name the playservices TextFormatter without importing it.
 */
package com.solnotor.mywellness.sdk.android.core.utils

typealias TextFormatter = com.solnotor.mywellness.playservices.text.TextFormatter
