/*
 * Makes TimeUtils another name for DateFormatter, so calls reach that object.
 */
package com.solnotor.mywellness.sdk.android.core.utils

typealias TimeUtils = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
